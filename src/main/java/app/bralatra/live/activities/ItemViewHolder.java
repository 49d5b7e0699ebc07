/*
 * Holds a list row's title, subtitle and icon views. The constructor sets none of them, so they
 * stay null until the caller assigns them.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView subtitleView;
    public TextView titleView;
    public ImageView iconView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
