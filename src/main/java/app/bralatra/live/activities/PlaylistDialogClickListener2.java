/*
 * One dialog-click handler for four playlist and track dialogs. mode says which dialog it serves,
 * and first, second and third hold the objects that branch casts them to. Mode 0 opens the chosen
 * playlist for editing. Mode 1 deletes it and picks a new active playlist. Mode 2 switches
 * MainActivity to the tapped playlist. Mode 3 hands track choices to TrackSelectionDialog. Other
 * modes ignore the click.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.PlaylistManager;
import app.bralatra.live.utils.TrackSelectionDialog;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.ArrayList;

public final class PlaylistDialogClickListener2 implements DialogInterface.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    public PlaylistDialogClickListener2(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                Context context = (ActivitySettings) this.first;
                ArrayList playlists = (ArrayList) this.second;
                // The chosen row is read from selectedIndex[0], a one-element array the caller can
                // update while the dialog is open, rather than from which.
                int[] selectedIndex = (int[]) this.third;
                int i = ActivitySettings.DEFAULT_FLAG;
                Playlist selectedPlaylist = (Playlist) playlists.get(selectedIndex[0]);
                // A built-in playlist only gets a short toast. Any other playlist opens in
                // ActivityAddPlaylist, passed under "extra_playlist".
                if (selectedPlaylist.isBuiltIn()) {
                    Toast.makeText(context, "Vistavo is built-in, cannot be edited", 0).show();
                    return;
                }
                Intent intent = new Intent(context, ActivityAddPlaylist.class);
                intent.putExtra("extra_playlist", selectedPlaylist);
                context.startActivity(intent);
                return;
            case 1:
                ActivitySettings settings = (ActivitySettings) this.first;
                Playlist selectedPlaylist2 = (Playlist) this.second;
                PlaylistManager playlistManager = (PlaylistManager) this.third;
                int i2 = ActivitySettings.DEFAULT_FLAG;
                // A built-in playlist is never removed from PlaylistManager. When a non-empty
                // install_token is stored, a setKanaliimEnabled(token, 0) call is enqueued. Other
                // playlists are removed by id.
                if (selectedPlaylist2.isBuiltIn()) {
                    settings.settingsStore.U(false);
                    String string = ((SharedPreferences) settings.settingsStore.b_3).getString("install_token", null);
                    if (string != null && !string.isEmpty()) {
                        ApiClientFactory.createApi(settings.settingsStore.y()).setKanaliimEnabled(string, 0).enqueue(new androidx.transition.i(1));
                    }
                } else {
                    playlistManager.removePlaylist(selectedPlaylist2.id);
                }
                // After the deletion a replacement is looked up. If one exists, it becomes active
                // and settings closes. If none is left, the app restarts at ActivityWelcome with
                // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP (335544320).
                Playlist activePlaylist = playlistManager.getActivePlaylist(settings.settingsStore.L());
                if (activePlaylist != null) {
                    playlistManager.setActivePlaylistId(activePlaylist.id);
                    PlaylistManager.initialized = true;
                    settings.finish();
                    return;
                } else {
                    Intent intent2 = new Intent(settings, ActivityWelcome.class);
                    intent2.addFlags(335544320);
                    settings.startActivity(intent2);
                    settings.finish();
                    return;
                }
            case 2:
                MainActivity mainActivity = (MainActivity) this.first;
                ArrayList availablePlaylists = (ArrayList) this.second;
                PlaylistManager manager = (PlaylistManager) this.third;
                int i3 = MainActivity.DEFAULT_STATE;
                // In this list dialog, which is the tapped row and is used directly as an index
                // into availablePlaylists.
                Playlist playlist3 = (Playlist) availablePlaylists.get(which);
                manager.setActivePlaylistId(playlist3.id);
                mainActivity.switchPlaylist(playlist3);
                dialog.dismiss();
                return;
            case 3:
                TrackSelectionDialog.applyTrackSelection((TrackSelectionParameters) this.first, (TrackSelectionDialog) this.second, (TrackSelectionDialog.TrackSelectionApplier) this.third);
                return;
            default:
                return;
        }
    }
}
