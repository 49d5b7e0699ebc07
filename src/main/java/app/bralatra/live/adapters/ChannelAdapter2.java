/*
 * Binds a list of channels to card views. Each card shows the channel name, a logo and a favorite
 * icon. onCreateViewHolder inflates the card layout and stores its child views in a
 * ShapeViewHolder. onBindViewHolder then reads the theme flag from shared preferences, picks a
 * logo source, and asks the channel DAO whether the channel is a favorite in the playlist that was
 * active when the adapter was built. List items are cast to Channel, so the list must hold only
 * Channel objects.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.ClickHandler;
import app.bralatra.live.activities.MultiClickListener;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public final class ChannelAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public androidx.core.view.inputmethod.c callback;
    public final Context context;
    public final List channels;
    public final ChannelDao channelDao;
    public final String playlistId;
    public final String baseUrl;

    /**
     * The DAO and the active playlist id are read once, here. Binding reuses them, so a later
     * change of the active playlist does not reach this adapter.
     */
    public ChannelAdapter2(Context context, String baseUrl, List channels) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.channels = channels;
        channelDao = AppDatabase.getDatabase(context).get();
        playlistId = PlaylistManager.getInstance(context).getActivePlaylistId();
    }

    @Override
    public final int getItemCount() {
        return channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShapeViewHolder itemHolder = (ShapeViewHolder) holder;
        Channel channel = (Channel) channels.get(position);

        ShapeableImageView imageView = itemHolder.shapeImage;
        TextView nameText = itemHolder.nameText;
        ImageView favButton = itemHolder.iconImage;

        nameText.setText(channel.channel_name);
        // Selecting the view is what starts marquee scrolling, when the layout ellipsizes the name
        // that way.
        nameText.setSelected(true);

        // Theme-aware card background + logo placeholder
        SharedPreferences sp = context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        // The theme flag is read on every bind and defaults to false, which means the light
        // colors.
        boolean isDark = sp.getBoolean("theme", false);

        MaterialCardView card = itemHolder.itemView.findViewById(R.id.card_root);
        // The card root can be missing from the inflated layout, so its background is set only
        // when it is found.
        if (card != null) {
            card.setCardBackgroundColor(isDark ? 0xFF101D24 : 0xFFFFFFFF);
        }
        imageView.setBackgroundResource(isDark ? R.drawable.channel_placeholder_dark : R.drawable.channel_placeholder_white);

        // The stroke drawable is a foreground, so it is drawn over the logo and is not replaced
        // when Glide sets the image.
        imageView.setForeground(ContextCompat.getDrawable(context, R.drawable.banner_icon_stroke));

        // A non-empty channel_image is used as is when it starts with "http", which also covers
        // https. Otherwise it is joined to baseUrl under /upload/ with spaces escaped, so "a
        // b.png" becomes baseUrl + "/upload/a%20b.png". The YouTube thumbnail is used only when
        // channel_image is missing or empty.
        String logoUrl = "";
        if (channel.channel_image != null && !channel.channel_image.isEmpty()) {
            logoUrl = channel.channel_image.startsWith("http")
                    ? channel.channel_image
                    : baseUrl + "/upload/" + channel.channel_image.replace(" ", "%20");
        } else if ("YOUTUBE".equals(channel.channel_type)
                && channel.video_id != null && !channel.video_id.isEmpty()) {
            logoUrl = "https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg";
        }
        if (!logoUrl.isEmpty()) {
            int size = 56;
            // Glide shows the shimmer color while the image loads. If the load fails, it shows a
            // generated 56-size logo built from the channel name.
            Glide.with(context).load(logoUrl).placeholder(R.color.color_shimmer)
                    .error(ChannelLogoUtils.createLogoDrawable(size, context, channel.channel_name))
                    .centerInside().into(imageView);
        } else {
            // With no URL, the generated logo is set at once and Glide is not used.
            imageView.setImageDrawable(ChannelLogoUtils.createLogoDrawable(56, context, channel.channel_name));
        }

        // The star is filled when the lookup for this channel id and playlist id returns something
        // non-null. This runs on the binding thread at every bind.
        boolean isFav = ((com.google.android.gms.internal.appset.h) channelDao).A(channel.channel_id, playlistId) != null;
        favButton.setImageResource(isFav ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_outline);
        favButton.clearColorFilter();

        // Holders are recycled, so both listeners are set again on every bind to point at the
        // channel now shown.
        favButton.setOnClickListener(new ClickHandler(2, channel, this, itemHolder));
        itemHolder.itemView.setOnClickListener(new MultiClickListener(7, this, channel));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView. The child views are looked up once
        // here, so binding needs no findViewById for them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_card, parent, false);
        ShapeViewHolder vh = new ShapeViewHolder(view);
        vh.shapeImage = view.findViewById(R.id.card_image);
        vh.nameText = view.findViewById(R.id.card_name);
        vh.iconImage = view.findViewById(R.id.card_favorite);
        return vh;
    }
}
