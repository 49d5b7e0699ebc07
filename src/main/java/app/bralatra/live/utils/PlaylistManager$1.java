/*
 * Gson TypeToken capturing List<Playlist>, so a stored JSON array is read back as playlists.
 */
package app.bralatra.live.utils;

import app.bralatra.live.models.Playlist;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlaylistManager$1 extends TypeToken<List<Playlist>> {
    public PlaylistManager$1() {
    }
}
