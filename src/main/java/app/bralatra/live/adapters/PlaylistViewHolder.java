/*
 * Holds one playlist row's views. The constructor assigns none of the fields, so each stays null
 * until it is set after construction.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public ImageView checkIcon;
    public ImageView menuIcon;

    public PlaylistViewHolder(View itemView) {
        super(itemView);
    }
}
