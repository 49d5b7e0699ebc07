/*
 * Holds the views of one channel row, looked up once by id so that ChannelAdapter's
 * onBindViewHolder can fill them on every reuse without searching again. Both row layouts
 * ChannelAdapter inflates, grid and list, are read through these same five fields, and a missing
 * id leaves its field null.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;

/**
 * View holder for a channel row: name, category, image, parent layout and overflow button.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final TextView categoryText;
    public final TextView nameText;
    public final ImageView imageView;
    public final LinearLayout parentLayout;
    public final ImageView overflowButton;

    public ChannelViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.channel_name);
        categoryText = view.findViewById(R.id.channel_category);
        imageView = view.findViewById(R.id.channel_image);
        parentLayout = view.findViewById(R.id.lyt_parent);
        overflowButton = view.findViewById(R.id.overflow);
    }
}
