/*
 * Shows a series' episodes in a RecyclerView, reading each row from a ChannelEntry in the episodes
 * list and sending row clicks to MultiClickListener type 2, which builds a playable channel from
 * the entry.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.utils.ChannelEntry;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Raw list whose elements must be ChannelEntry objects, since onBindViewHolder casts each one.
     */
    public List episodes = new ArrayList();
    public final ActivitySeriesDetail detail;

    public EpisodeAdapter(ActivitySeriesDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = detail.getLayoutInflater().inflate(R.layout.item_episode, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.titleView = view.findViewById(R.id.episode_title);
        holder.subtitleView = view.findViewById(R.id.episode_number);
        holder.iconView = view.findViewById(R.id.episode_thumb);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ChannelEntry ep = (ChannelEntry) episodes.get(position);
        // The title text comes from the entry's url field and the subtitle from its position
        // formatted into the episode label.
        holder.titleView.setText(ep.url);
        holder.subtitleView.setText(detail.getString(R.string.episode_label, ep.position));
        if (ep.logo != null && !ep.logo.isEmpty()) {
            com.bumptech.glide.Glide.with(detail).load(ep.logo).into(holder.iconView);
        } else {
            // Holders are recycled, so clearing the image keeps a row without a logo from showing
            // the previous episode's thumbnail.
            holder.iconView.setImageResource(0);
        }
        holder.itemView.setOnClickListener(new MultiClickListener(2, this, ep));
    }
}
