/*
 * View holder for channel cards that looks up its name, category, image, container and trailing
 * button by id once, at construction. Both the grid and the list layouts used by
 * ChannelPostAdapter must therefore declare these ids.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;

public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final TextView categoryText;
    public final ImageView imageView;
    public final LinearLayout parentLayout;
    public final ImageView overflowButton;

    public ChannelViewHolder2(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.channel_name);
        categoryText = (TextView) itemView.findViewById(R.id.channel_category);
        imageView = (ImageView) itemView.findViewById(R.id.channel_image);
        parentLayout = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
        // If a layout lacks one of these ids, findViewById returns null and the first bind that
        // uses that field throws.
        overflowButton = (ImageView)itemView.findViewById(R.id.overflow);
    }
}
