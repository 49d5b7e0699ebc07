/*
 * Lists playlists and marks the one whose id equals selectedId with a visible dot and the primary
 * text color. Each row wires its item view and action icons to PlaylistClickListener with an
 * action code: 3 for the row, 0 for the delete-id icon of a built-in playlist, and 1 and 2 for the
 * edit and delete icons of other playlists. The theme flag is read from shared preferences once in
 * the constructor.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.models.Playlist;

import java.util.ArrayList;

/**
 * Adapter for Playlist items.
 */
public final class PlaylistAdapter extends RecyclerView.Adapter {
    public final ArrayList playlists;
    public final boolean darkTheme;
    public final Context context;
    /**
     * Compared with each playlist id during bind, so after changing it the caller must notify the
     * adapter for the highlight to move.
     */
    public String selectedId;
    public androidx.appcompat.widget.v menu;

    public PlaylistAdapter(Context context, String str, ArrayList arrayList) {
        this.context = context;
        this.playlists = arrayList;
        this.selectedId = str;
        SharedPreferences sharedPreferences = context.getSharedPreferences("app.bralatra.live_shared_preferences", 0);
        // Read once, so a later theme change only shows in a new adapter.
        this.darkTheme = sharedPreferences.getBoolean("theme", false);
    }

    public final int getItemCount() {
        return this.playlists.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) viewHolder;
        Playlist playlist = (Playlist) this.playlists.get(i);
        // This calls equals on playlist.id, so a null id throws, while a null selectedId simply
        // matches nothing.
        boolean equals = playlist.id.equals(this.selectedId);
        TextView textView = playlistViewHolder.title;
        ImageView imageView = playlistViewHolder.menuIcon;
        ImageView imageView2 = playlistViewHolder.checkIcon;
        textView.setText(playlist.name);
        // INVISIBLE rather than GONE keeps the dot's space, so unselected rows keep the same
        // layout as the selected one.
        playlistViewHolder.icon.setVisibility(equals ? View.VISIBLE : View.INVISIBLE);
        if (equals) {
            textView.setTextColor(this.context.getResources().getColor(R.color.color_light_primary));
        } else {
            textView.setTextColor(this.darkTheme ? this.context.getResources().getColor(R.color.color_dark_text_default) : Color.GRAY);
        }
        playlistViewHolder.subtitle.setText(playlist.type);
        // Both branches set visibility and listeners on both icons, which matters because holders
        // are reused between built-in and other playlists.
        if (playlist.isBuiltIn()) {
            imageView.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setOnClickListener(new PlaylistClickListener(this, playlistViewHolder, playlist, 0));
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new PlaylistClickListener(this, playlistViewHolder, playlist, 1));
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setOnClickListener(new PlaylistClickListener(this, playlistViewHolder, playlist, 2));
        }
        playlistViewHolder.itemView.setOnClickListener(new PlaylistClickListener(this, playlistViewHolder, playlist, 3));
    }

    /**
     * Views are looked up once here and stored on the holder, so binding only sets their content.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PlaylistViewHolder playlistViewHolder = new PlaylistViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_playlist, viewGroup, false));
        View view = playlistViewHolder.itemView;
        playlistViewHolder.icon = (ImageView) view.findViewById(R.id.playlist_active_dot);
        playlistViewHolder.title = (TextView) view.findViewById(R.id.playlist_name);
        playlistViewHolder.subtitle = (TextView) view.findViewById(R.id.playlist_type_badge);
        playlistViewHolder.menuIcon = (ImageView) view.findViewById(R.id.playlist_edit);
        playlistViewHolder.checkIcon = (ImageView) view.findViewById(R.id.playlist_delete);
        return playlistViewHolder;
    }
}
