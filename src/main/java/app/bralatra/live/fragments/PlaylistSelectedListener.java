/*
 * Callback through which the playlists sheet reports the chosen playlist.
 */
package app.bralatra.live.fragments;

import app.bralatra.live.models.Playlist;

public interface PlaylistSelectedListener {
    void onPlaylistSelected(Playlist playlist);
}
