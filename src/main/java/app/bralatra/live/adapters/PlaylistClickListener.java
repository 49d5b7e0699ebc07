package app.bralatra.live.adapters;

import android.content.Intent;
import android.view.View;

import app.bralatra.live.activities.ActivityAddPlaylist;
import app.bralatra.live.fragments.PlaylistSelectedListener;
import app.bralatra.live.fragments.PlaylistsBottomSheet;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

/**
 * One listener for several playlist-row actions, chosen by action. 0 and 2 share a branch, 1 opens
 * the editor, and any other value selects the playlist.
 */
public final class PlaylistClickListener implements View.OnClickListener {

    public final int action;
    public final PlaylistAdapter adapter;
    public final PlaylistViewHolder holder;
    public final Playlist playlist;

    public PlaylistClickListener(PlaylistAdapter adapter, PlaylistViewHolder holder, Playlist playlist, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
            case 2: {
                androidx.appcompat.widget.v menu = adapter.menu;
                // Every branch does nothing while adapter.menu is null.
                if (menu != null)
                    menu.g(holder.getAdapterPosition(), playlist);
                return;
            }
            case 1: {
                // Open the playlist editor for this playlist
                androidx.appcompat.widget.v menu = adapter.menu;
                if (menu != null) {
                    holder.getAdapterPosition();
                    PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) menu.f;
                    Intent intent = new Intent(sheet.requireContext(), ActivityAddPlaylist.class);
                    // putExtra accepts only Parcelable or Serializable objects, so Playlist must
                    // stay one of them.
                    intent.putExtra("extra_playlist", playlist);
                    sheet.startActivity(intent);
                    sheet.dismiss();
                }
                return;
            }
            default: {
                // Make this playlist the selected one and notify the sheet's listener
                androidx.appcompat.widget.v menu = adapter.menu;
                if (menu != null) {
                    holder.getAdapterPosition();
                    PlaylistManager manager = (PlaylistManager) menu.a_4;
                    // Saved as the active playlist (the sheet's listener then reloads or flags the
                    // change). The adapter's selected id is then updated and the whole list
                    // redrawn, so the selection mark moves to this row.
                    manager.setActivePlaylistId(playlist.id);
                    PlaylistAdapter playlistAdapter = (PlaylistAdapter) menu.b;
                    playlistAdapter.selectedId = playlist.id;
                    playlistAdapter.notifyDataSetChanged();
                    PlaylistsBottomSheet sheet = (PlaylistsBottomSheet) menu.f;
                    PlaylistSelectedListener listener = sheet.listener;
                    if (listener != null) {
                        // The listener is optional; sheet.dismiss() runs whether or not one is set.
                        listener.onPlaylistSelected(playlist);
                    }
                    sheet.dismiss();
                }
                return;
            }
        }
    }
}
