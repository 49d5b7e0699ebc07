/*
 * Binds channels into overlay rows. Each row shows a name, a logo loaded by Glide or a placeholder
 * built from the name, and on TV a one-based number. A row's background and text weight reflect
 * two states: the channel whose id matches currentChannelId, and the row at selectedPosition.
 * setSelectedPosition moves the selection by refreshing only the old and new rows. Clicks go to an
 * ItemClickListener that holds the adapter and the bound position.
 */
package app.bralatra.live.activities;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.bralatra.live.R;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelLogoUtils;

import java.util.ArrayList;
import java.util.List;

// Adapter for the channel list overlay
public final class ChannelOverlayAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
  {
    public final List channels;
    public final String currentChannelId;
    public final String baseUrl;
    public final ActivityStreamPlayer activity;
    public final StreamPlayerHolder listener;
    /**
     * Index of the highlighted row; a value outside 0 to size-1 highlights nothing.
     */
    public int selectedPosition;

    public ChannelOverlayAdapter(ActivityStreamPlayer activity,
                          List channels, String currentChannelId,
                          String baseUrl, int selectedPosition, StreamPlayerHolder listener) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and setSelectedPosition never read
        // null.
        this.channels = channels != null ? channels : new ArrayList<>();
        this.currentChannelId = currentChannelId;
        this.baseUrl = baseUrl;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int old = this.selectedPosition;
        this.selectedPosition = position;
        // Out-of-range positions such as -1 are skipped. Passing -1 therefore refreshes only the
        // previously selected row and leaves no row highlighted.
        if (old >= 0 && old < channels.size()) notifyItemChanged(old);
        if (position >= 0 && position < channels.size()) notifyItemChanged(position);
    }

    @Override
    public int getItemCount() { return channels.size(); }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.item_overlay_channel, parent, false);
        return new OverlayItemViewHolder(v);

    }



    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, int position) {
            OverlayItemViewHolder holder = (OverlayItemViewHolder) h;
            Channel ch = (Channel) channels.get(position);
            TextView name = holder.name;
            ImageView icon = holder.icon;
            // Channel name
            name.setText(ch.channel_name);
            // Channel number (for TV)
            if (holder.number != null) {
                // Numbers are one-based, so position 0 shows 1.
                if (AppUtils.isTelevision(activity)) {
                    holder.number.setText(String.valueOf(position + 1));
                    holder.number.setVisibility(View.VISIBLE);
                } else {
                    holder.number.setVisibility(View.GONE);
                }
            }

            icon.setBackgroundResource(R.drawable.channel_placeholder_dark);

            // Load channel logo
            String logoUrl = "";
            if (ch.channel_image != null && !ch.channel_image.isEmpty()) {
                // Values starting with http are used as given. Others are file names under
                // baseUrl/upload with only spaces escaped, so "my logo.png" becomes
                // baseUrl/upload/my%20logo.png.
                if (ch.channel_image.startsWith("http")) {
                    logoUrl = ch.channel_image;
                } else {
                    logoUrl = baseUrl + "/upload/" + ch.channel_image.replace(" ", "%20");
                }
            }

            // Placeholder drawable built from the channel name
            BitmapDrawable placeholder =
                    ChannelLogoUtils.createLogoDrawable(40, activity, ch.channel_name);

            if (!logoUrl.isEmpty()) {
                // The same placeholder is shown while loading and on failure; DATA keeps the
                // downloaded source data in the disk cache.
                com.bumptech.glide.Glide.with(activity)
                        .load(logoUrl).placeholder(placeholder).error(placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).into(icon);
            } else {
                icon.setImageDrawable(placeholder);
            }

            // Highlight current channel or selected item
            boolean isCurrent = ch.channel_id != null && ch.channel_id.equals(currentChannelId);
            boolean isSelected = position == selectedPosition;
            View itemView = holder.itemView;
            // Selection outranks the current channel. Every branch sets a color because recycled
            // rows would otherwise keep a previous row's highlight.
            if (isSelected) itemView.setBackgroundColor(0x993D7DCC);
            else if (isCurrent) itemView.setBackgroundColor(0x33FFFFFF);
            else itemView.setBackgroundColor(0x00000000);
            holder.name.setTypeface(null,
                    (isCurrent || isSelected) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            // The listener receives the position as bound now; a row that moves without being
            // rebound keeps the old value.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));
    }
}
