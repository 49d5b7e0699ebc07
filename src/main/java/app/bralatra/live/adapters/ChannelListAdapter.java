/*
 * Adapter for a channel list that mixes Channel rows with null entries. A null entry renders as a
 * loading footer with an indeterminate spinner (view type 0); anything else renders as a channel
 * row (type 1) with a name, a category and a 250×250 poster loaded by Glide. The poster comes from
 * the channel image, or, for YouTube channels with no image, from the video id. Taps on the row
 * and on the overflow icon both go through ChannelActionClickListener, told apart by action codes
 * 0 and 1. When the RecyclerView uses a LinearLayoutManager, the constructor also attaches a
 * LayoutScrollListener.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.models.Channel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public final class ChannelListAdapter extends RecyclerView.Adapter {

    public OnChannelActionListener loadMoreListener;
    public OnChannelSelectedListener clickListener;
    /**
     * Stored by reference, so the adapter shows whatever the caller puts in this list, including
     * the null footer, once the caller notifies it.
     */
    public final List items;
    public final Context context;
    /**
     * Created from the context and 10. Its y() result is the base of relative image URLs, and its
     * C() result picks the overflow tint.
     */
    public final com.google.android.gms.internal.appset.h settings;

    public ChannelListAdapter(Context context, RecyclerView view, List items) {
        this.items = items;
        this.context = context;
        this.settings = new com.google.android.gms.internal.appset.h(context, 10);

        // GridLayoutManager extends LinearLayoutManager, so grids also get the scroll listener;
        // any other layout manager gets none.
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
            view.addOnScrollListener(new LayoutScrollListener(this, layoutManager));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 1 is a channel row; type 0, given for a null entry, is the loading footer.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_suggested, parent, false);
            vh = new ListItemViewHolder(v);
            ((ListItemViewHolder) vh).nameText = (TextView) v.findViewById(R.id.channel_name);
            ((ListItemViewHolder) vh).categoryText = (TextView) v.findViewById(R.id.channel_category);
            ((ListItemViewHolder) vh).imageView = (ImageView) v.findViewById(R.id.channel_image);
            ((ListItemViewHolder) vh).parentLayout = (LinearLayout) v.findViewById(R.id.lyt_parent);
            ((ListItemViewHolder)vh).overflowButton = (ImageView) v.findViewById(R.id.overflow);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new LoadingFooterViewHolder(v);
            ((LoadingFooterViewHolder) vh).progressBar = (ProgressBar) v.findViewById(R.id.loadMore);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list, which matches the holder only if the list has not
        // changed between create and bind.
        if (getItemViewType(position) == 1) {
            Channel item = (Channel) items.get(position);
            ListItemViewHolder listControl =  (ListItemViewHolder) holder;

            TextView channelName = listControl.nameText;
            ImageView channelFavoriteButton = listControl.overflowButton;
            TextView channelCategory = listControl.categoryText;
            ImageView imageView = listControl.imageView;

            channelName.setText(item.channel_name);
            channelCategory.setText(item.category_name);
            channelCategory.setVisibility(View.VISIBLE);

            String poster = "";

            // The comparison is exact and case-sensitive, so "youtube" takes the non-YouTube path.
            if(item.channel_type != null && item.channel_type.equals("YOUTUBE")){

                // channel_image must be non-null here and in the other branch; an empty string
                // selects the YouTube thumbnail.
                if (!item.channel_image.equals("")) {
                    // A value starting with "http" is used as is; otherwise spaces become %20 and
                    // the value goes after settings.y() + "/upload/", e.g. "my logo.png" gives
                    // settings.y() + "/upload/my%20logo.png".
                    poster = item.channel_image.startsWith("http") ? item.channel_image : settings.y() + "/upload/" + item.channel_image.replace(" ", "%20");

                    Glide.with(context)
                            .load(poster)
                            .apply(new RequestOptions().override(250, 250))
                            .placeholder(R.drawable.ic_thumbnail)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(imageView);
                } else {
                    // Uses YouTube's public medium-size thumbnail for the video id.
                    poster = "https://img.youtube.com/vi/" + item.video_id + "/mqdefault.jpg";

                    Glide.with(context)
                            .load(poster)
                            .apply(new RequestOptions().override(250, 250))
                            .placeholder(R.drawable.ic_thumbnail)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(imageView);
                }

            }else{
                // Non-YouTube channels always build a URL, even from an empty image name, which
                // yields just settings.y() + "/upload/".
                poster = item.channel_image.startsWith("http") ? item.channel_image : settings.y() + "/upload/" + item.channel_image.replace(" ", "%20");

                Glide.with(context)
                        .load(poster)
                        .apply(new RequestOptions().override(250, 250))
                        .placeholder(R.drawable.ic_thumbnail)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(imageView);
            }

            // Captures the bind-time position; action code 0 marks a tap on the whole row.
            listControl.parentLayout.setOnClickListener(new ChannelActionClickListener(this, item, position, 0));

            if (settings.C()) {
                channelFavoriteButton.setColorFilter(ContextCompat.getColor(context, R.color.color_dark_icon), PorterDuff.Mode.SRC_IN);
            } else {
                channelFavoriteButton.setColorFilter(ContextCompat.getColor(context, R.color.color_light_icon), PorterDuff.Mode.SRC_IN);
            }

            // Action code 1 marks the overflow tap and carries the same item and position as the
            // row listener.
            channelFavoriteButton.setOnClickListener(new ChannelActionClickListener(this, item, position, 1));
        } else {
            ((LoadingFooterViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries mark the footer: e.g. [A, B, null] gives types 1, 1, 0, so the last row
        // shows the spinner.
        return items.get(position) != null ? 1 : 0;
    }
}
