/*
 * Gson TypeToken capturing List<Channel>, so a stored JSON array is read back as channels.
 */
package app.bralatra.live.utils;

import app.bralatra.live.models.Channel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlaylistManager$2 extends TypeToken<List<Channel>> {
    public PlaylistManager$2() {
    }
}
