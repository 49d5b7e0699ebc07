/*
 * Handles clicks in the playlist chooser dialog in one of two roles, picked by which constructor
 * is used. Mode 0, for item taps, stores the tapped index, makes that playlist active and closes
 * the settings screen. Mode 1, for the delete button, opens a confirmation whose OK goes to
 * PlaylistDialogClickListener2. Both modes share the caller's one-element selectedIndex array.
 */
package app.bralatra.live.activities;

import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

public final class PlaylistDialogClickListener implements android.content.DialogInterface.OnClickListener {
   public final ActivitySettings settings;
   public final java.util.ArrayList playlists;
   public final int mode;
   /**
    * One-element array shared with the caller, so an index written by one listener is read by the
    * others.
    */
   public final int[] selectedIndex;

   public final PlaylistManager playlistManager;

    /**
     * Argument order alone picks the mode: playlists before selectedIndex gives mode 1.
     */
    public PlaylistDialogClickListener(ActivitySettings settings, java.util.ArrayList playlists, int[] selectedIndex, PlaylistManager playlistManager) {
        this.mode = 1;
        this.settings = settings;
        this.playlists = playlists;
        this.selectedIndex = selectedIndex;
        this.playlistManager = playlistManager;
    }

    /**
     * selectedIndex before playlists gives mode 0.
     */
    public PlaylistDialogClickListener(ActivitySettings settings, int[] selectedIndex, java.util.ArrayList playlists, PlaylistManager playlistManager) {
        this.mode = 0;
        this.settings = settings;
        this.selectedIndex = selectedIndex;
        this.playlists = playlists;
        this.playlistManager = playlistManager;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int idx) {
        switch (mode){
            case 0 ->  {
                ActivitySettings  ss = settings;
                int[] ii = selectedIndex;
                java.util.ArrayList pp = playlists;
                PlaylistManager  fm = playlistManager;
                ii[0] = idx;
                fm.setActivePlaylistId(((Playlist)pp.get(idx)).id);
                dialog.dismiss();
                // Marks the manager as initialized before the settings screen finishes.
                PlaylistManager.initialized = true;
                ss.finish();
            }
            default ->  {
                ActivitySettings ss = settings;
                java.util.ArrayList pp = playlists;
                int[] ii = selectedIndex;
                PlaylistManager fm = playlistManager;
                // Reads the stored index rather than idx, because for a button click idx is the
                // button's identifier, not a list position.
                Playlist playlist = (Playlist)pp.get(ii[0]);
                String title = playlist.isBuiltIn() ? "Remove KanaliIm" : "Remove Playlist";
                new android.app.AlertDialog.Builder(ss)
                        .setTitle(title)
                        .setMessage("Remove \"" + playlist.name + "\"?")
                        .setPositiveButton(android.R.string.ok, new PlaylistDialogClickListener2(ss, playlist, fm, 1))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

}
