/*
 * Handles the confirm button of a remove-playlist dialog. A built-in playlist is not removed from
 * PlaylistManager: settings.U is called with false, and a remote call is queued when an install
 * token is stored. Any other playlist is removed from PlaylistManager, and ids starting with
 * "website_" also start a background thread. The row is then dropped from the shared list and the
 * adapter. If it was the active playlist, another one is made active and passed to the sheet's
 * listener.
 */
package app.bralatra.live.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.bralatra.live.adapters.PlaylistAdapter;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;

public final class PlaylistRemoveListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.widget.v sheetState;
    public final Playlist playlist;
    public final com.google.android.gms.internal.appset.h settings;
    public final PlaylistManager playlistManager;
    public final ArrayList playlists;
    public final int position;
    public final PlaylistAdapter adapter;
    public final String activePlaylistId;

    public PlaylistRemoveListener(androidx.appcompat.widget.v state, Playlist playlist,
                           com.google.android.gms.internal.appset.h settings,
                           PlaylistManager playlistManager, ArrayList playlists, int position,
                           PlaylistAdapter adapter, String playlistId) {
        sheetState = state;
        this.playlist = playlist;
        this.settings = settings;
        this.playlistManager = playlistManager;
        this.playlists = playlists;
        this.position = position;
        this.adapter = adapter;
        activePlaylistId = playlistId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The sheet comes from the state built in PlaylistsBottomSheet.onViewCreated, where f is
        // set to the sheet itself.
        PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) sheetState.f;
        Playlist removedPlaylist = playlist;

        if (removedPlaylist.isBuiltIn()) {
            settings.U(false);
            SharedPreferences prefs = (SharedPreferences) settings.b_3;
            String token = prefs.getString("install_token", null);
            // A missing or empty install token skips the remote call, while the settings call just
            // above still takes effect.
            if (token != null && !token.isEmpty()) {
                ApiClientFactory.createApi(settings.y())
                        .setKanaliimEnabled(token, 0)
                        .enqueue(new androidx.transition.i(6));
            }
        } else {
            if (removedPlaylist.id.startsWith("website_")) {
                String escapedId = removedPlaylist.id;
                String baseUrl = settings.y();
                SharedPreferences prefs = (SharedPreferences) settings.b_3;
                String token = prefs.getString("install_token", null);
                // substring(8) drops the 8-character "website_" prefix, so "website_42" yields
                // "42".
                String finalId = escapedId.substring(8);
                new Thread(new androidx.emoji2.text.l(finalId, baseUrl, token, 6)).start();
            }
            playlistManager.removePlaylist(removedPlaylist.id);
        }

        // position must still index this playlist in the list; the removal shifts every later row
        // down by one.
        playlists.remove(position);
        adapter.notifyItemRemoved(position);

        // Only removing the active playlist changes the selection; the active id was captured when
        // the sheet was built.
        if (removedPlaylist.id.equals(activePlaylistId)) {
            // The replacement comes from the playlists still left and becomes both the stored
            // active id and the adapter's selectedId.
            Playlist remainingPlaylist = playlistManager.getActivePlaylist(settings.L());
            if (remainingPlaylist != null) {
                playlistManager.setActivePlaylistId(remainingPlaylist.id);
                adapter.selectedId = remainingPlaylist.id;
                adapter.notifyDataSetChanged();
                if (sheet.listener != null) sheet.listener.onPlaylistSelected(remainingPlaylist);
            } else {
                if (sheet.listener != null) sheet.listener.onPlaylistSelected(removedPlaylist);
            }
        }
    }
}
