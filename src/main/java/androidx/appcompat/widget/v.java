package androidx.appcompat.widget;

import android.app.AlertDialog;

import app.bralatra.live.adapters.PlaylistAdapter;
import app.bralatra.live.fragments.PlaylistRemoveListener;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;

/**
 * State of the playlists bottom sheet, filled by PlaylistsBottomSheet.onViewCreated: f the sheet,
 * a_4 its PlaylistManager, b the PlaylistAdapter, c the settings store, d the listed playlists and
 * e the id that was active when the sheet opened.
 */
public final class v {
    public Object f;
    public Object a_4;
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    /**
     * Asks before removing the playlist shown at position; OK hands over to PlaylistRemoveListener.
     */
    public final void g(int position, Playlist playlist) {
        PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) this.f;
        // The position is -1 when the row is already being removed.
        if (position < 0) {
            return;
        }
        String title = playlist.isBuiltIn() ? "Remove KanaliIm" : "Remove Playlist";
        new AlertDialog.Builder(sheet.requireContext())
                .setTitle(title)
                .setMessage("Remove \"" + playlist.name + "\"?")
                .setPositiveButton(android.R.string.ok, new PlaylistRemoveListener(this, playlist,
                        (com.google.android.gms.internal.appset.h) this.c, (PlaylistManager) this.a_4,
                        (ArrayList) this.d, position, (PlaylistAdapter) this.b, (String) this.e))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
