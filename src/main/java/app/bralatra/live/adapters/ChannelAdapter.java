/*
 * Feeds a RecyclerView of channels that mixes three kinds of row in one list: a null entry is a
 * loading footer (type 0), a Channel with no name is a native ad slot (type 2), and any other
 * Channel is a channel row (type 1). Pages arrive through appendItems or appendItemsWithAds, which
 * first strip the footers added by showLoading and then insert ad placeholders according to
 * settings. onCreateViewHolder maps each type to a view, and onBindViewHolder fills channel rows
 * with image, favorite state and focus rules.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.bralatra.live.R;
import app.bralatra.live.activities.KeyNavigationListener;
import app.bralatra.live.activities.MultiClickListener;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvarel.ads.nativead.NativeAdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for channel row.
 */
public final class ChannelAdapter extends RecyclerView.Adapter {

    public final com.google.android.gms.internal.consent_sdk.d adLoader;
    /**
     * This is the caller's list itself, not a copy, and rows read it by position, so any outside
     * change needs a matching notify call.
     */
    public final ArrayList<Channel> items;
    public final androidx.emoji2.viewsintegration.a prefsHelper;
    @Nullable
    public OnChannelClickListener clickListener;
    /**
     * Set to true by showLoading when it appends a footer, and reset to false by removeNullItems.
     */
    public boolean isLoadingMore;
    public NoOpScrollListener scrollListener;
    public final com.google.android.gms.internal.appset.h settings;

    /**
     * Resolved once in the constructor, so a theme change only shows in a new adapter.
     */
    public final int iconColor, highlightColor, textColor;
    public final Context context;
    public OnPositionChangeListener listener;
    /**
     * When true, newly bound rows show a drag handle instead of the favorite toggle; rows already
     * on screen keep their look until they are rebound.
     */
    public boolean isDragMode = false;

    public ChannelAdapter(AppCompatActivity context, RecyclerView recyclerView, ArrayList<Channel> list) {
        this.items = list;
        this.context = context;
        settings = new com.google.android.gms.internal.appset.h(context, 10);
        prefsHelper = new androidx.emoji2.viewsintegration.a(context);
        adLoader = new com.google.android.gms.internal.consent_sdk.d(context);

        boolean darkMode = settings.C();
        int white = ContextCompat.getColor(context, R.color.color_light_primary);
        if (darkMode) {
            iconColor = ContextCompat.getColor(context, R.color.color_dark_icon);
            // Category badge background: the same green (138, 190, 83) at alpha 60 of 255 on the
            // dark palette and 40 on the light one.
            highlightColor = Color.argb(60, 138, 190, 83);
            textColor = white;
        } else {
            iconColor = ContextCompat.getColor(context, R.color.color_light_icon);
            highlightColor = Color.argb(40, 138, 190, 83);
            textColor = ContextCompat.getColor(context, R.color.color_dark_background);
        }

        // ===== Grid layout scroll listener =====
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new GridScrollListener(this, layoutManager));
        }

        scrollListener = new NoOpScrollListener();

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Footers are removed before the start is measured, so new rows land after real content; for
     * example, 20 channels plus a footer and a 10-item page give notifyItemRangeInserted(20, 10).
     */
    public void appendItems(List<Channel> list) {
        removeNullItems();
        int start = this.items.size();
        int count = list.size();
        this.items.addAll(list);
        notifyItemRangeInserted(start, count);
    }

    /**
     * Like appendItems, but it first inserts empty Channel placeholders (ad slots) into the
     * incoming list, which must therefore be mutable and ends up holding them. Modes 1 and 2 of
     * settings.B() put one slot at index 4 or 6 of the page, and any other mode spaces slots by a
     * stored start index and interval counted across pages.
     */
    public void appendItemsWithAds(List<Channel> list) {
        removeNullItems();
        int start = this.items.size();
        boolean nativeAds = prefsHelper.i();
        SharedPreferences prefs = (SharedPreferences) prefsHelper.b_3;

        if (nativeAds) {
            if (settings.B() == 1) {
                if (list.size() >= 4) {
                    list.add(4, new Channel());
                }
            } else if (settings.B() == 2) {
                if (list.size() >= 6) {
                    list.add(6, new Channel());
                }
            } else {
                int startIndex = prefs.getInt("native_ad_index", 0);
                int interval = prefs.getInt("native_ad_interval", 0);
                // A non-positive interval falls back to the start index, so ads then repeat every
                // startIndex channels.
                interval = interval > 0 ? prefs.getInt("native_ad_interval", 0) : startIndex;
                int totalChannels = 0;
                if (startIndex > 0 && interval > 0) {
                    // Only named channels already shown are counted, not earlier ad slots, so slot
                    // positions continue correctly across pages.
                    for (Channel channel : this.items) {
                        if (channel.channel_name != null && !channel.channel_name.isEmpty()) {
                            totalChannels++;
                        }
                    }
                    // Moves to the first slot beyond the channels already shown; for example,
                    // start 5, interval 10 and 12 shown channels turn 5 into 15.
                    while (startIndex <= totalChannels) {
                        startIndex += interval;
                    }
                    int adCount = 0;
                    while (true) {
                        // Converts the global slot to an index in this page, and adCount adds the
                        // shift from slots already inserted; continuing the example with a 20-item
                        // page gives 15-12+0 = 3, then 25-12+1 = 14, then 35-12+2 = 25, which
                        // exceeds the 22 items and stops.
                        int adPos = startIndex - totalChannels + adCount;
                        if (adPos > list.size())
                            break;
                        if (adPos >= 0) {
                            list.add(adPos, new Channel());
                            adCount++;
                        }
                        startIndex += interval;
                    }
                }
            }
        }
        int count = list.size();
        this.items.addAll(list);
        notifyItemRangeInserted(start, count);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops footer entries with a notification per row and clears isLoadingMore; both append
     * methods rely on this before measuring where to insert.
     */
    public void removeNullItems() {
        isLoadingMore = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Appends a null footer only when content exists, so an empty list never shows a spinner
     * alone; each call adds one more footer.
     */
    public void showLoading() {
        if (items.size() != 0) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
            isLoadingMore = true;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the placeholders inserted by appendItemsWithAds are nameless, any real channel
        // without a name also renders as an ad slot.
        Channel item = items.get(position);
        if (item != null) {
            if (item.channel_name == null || item.channel_name.equals("")) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context1 = context;
        if (holder instanceof ChannelViewHolder) {
            Channel channel = items.get(position);
            ChannelViewHolder h = (ChannelViewHolder) holder;
            TextView tvName = h.nameText;
            TextView tvCategory = h.categoryText;
            ImageView icon = h.imageView;
            ImageView overflowButton = h.overflowButton;
            View parentLayout = h.parentLayout;

            tvName.setText(channel.channel_name);
            tvCategory.setText(channel.category_name);

            final String imageUrl;
            final BitmapDrawable placeholderDrawable;
            tvCategory.setVisibility(View.VISIBLE);
            String base_url = settings.y();
            // Picks the image source. An absolute value starting with http is used as is. A
            // relative file name is joined to the base URL from settings.y() under /upload/ with
            // spaces encoded, so "my logo.png" becomes base + "/upload/my%20logo.png". A YouTube
            // channel without an image uses its video's mqdefault thumbnail, and otherwise nothing
            // is loaded.
            if (channel.channel_image != null && !channel.channel_image.isEmpty()) {
                if (channel.channel_image.startsWith("http")) {
                    imageUrl = channel.channel_image;
                } else {
                    imageUrl = base_url + "/upload/" + channel.channel_image.replace(" ", "%20");
                }
            } else if ("YOUTUBE".equals(channel.channel_type) && channel.video_id != null && !channel.video_id.isEmpty()) {
                imageUrl = "https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg";
            } else {
                imageUrl = null;
            }
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (!settings.C()) {
                icon.setBackgroundResource(R.drawable.channel_placeholder_white);
            } else {
                icon.setBackgroundResource(R.drawable.channel_placeholder_dark);
            }

            icon.setForeground(ContextCompat.getDrawable(context1, R.drawable.banner_icon_stroke));
            // The initials drawing of size 250 serves as Glide's placeholder and error image, and
            // as the only image when there is no URL; the request is sized 250x250 and caches the
            // original data on disk.
            placeholderDrawable = ChannelLogoUtils.drawInitialsBitmap(context1, channel.channel_name, 250, false);
            if (imageUrl != null) {
                Glide.with(context1).load(imageUrl).apply(new RequestOptions().override(250, 250)).placeholder(placeholderDrawable).error(placeholderDrawable).diskCacheStrategy(DiskCacheStrategy.DATA).into(icon);
            } else {
                icon.setImageDrawable(placeholderDrawable);
            }

            tvCategory.setBackgroundColor(highlightColor);
            tvCategory.setTextColor(textColor);

            parentLayout.setOnClickListener(new MultiClickListener(this, channel, position, 5));

            if (isDragMode) {
                overflowButton.setImageResource(R.drawable.ic_drag_handle);
                overflowButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                // Clears a favorite listener left by an earlier bind of this reused holder, so
                // tapping the handle does nothing.
                overflowButton.setOnClickListener(null);
            } else {
                // Favorite state is looked up per row, keyed by channel id and the active playlist
                // id, and a non-null result of A(...) is treated as a favorite, which gets a fixed
                // red tint.
                ChannelDao dao = AppDatabase.getDatabase(context1).get();
                String playlistId = PlaylistManager.getInstance(context1).getActivePlaylistId();
                com.google.android.gms.internal.appset.h favorites = (com.google.android.gms.internal.appset.h) dao;
                boolean isFav = favorites.A(channel.channel_id, playlistId) != null;
                overflowButton.setImageResource(isFav ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_outline);
                overflowButton.setColorFilter(isFav ? 0xFFFF4444 : iconColor, PorterDuff.Mode.SRC_IN);
                overflowButton.setOnClickListener(new FavoriteClickListener(
                        this, favorites, channel, playlistId, h));
            }

            // focus handling
            parentLayout.setFocusable(true);
            // Rows take D-pad focus but not touch focus, so a tap clicks at once instead of
            // focusing first.
            parentLayout.setFocusableInTouchMode(false);
            // The first row points its up-focus at itself, so the D-pad cannot leave the list
            // upward; other rows reset to NO_ID because a reused holder may still carry that
            // setting.
            if (position == 0) {
                parentLayout.setNextFocusUpId(parentLayout.getId());
            } else {
                parentLayout.setNextFocusUpId(View.NO_ID);
            }
        } else if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            adHolder.buildNativeAd(context1);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loading = (LoadingViewHolder) holder;
            loading.progressBar.setIndeterminate(true);
        }

        // Makes loading (0) and ad (2) rows span the full width and channel rows a single span.
        // It is reset on every bind because holders are reused.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sgLp = (StaggeredGridLayoutManager.LayoutParams) lp;
            sgLp.setFullSpan(getItemViewType(position) == 0 || getItemViewType(position) == 2);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Nulling the field after removal makes a second detach do nothing.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Settings modes 1 and 2 get the grid row layout, and any other mode gets the list layout.
        if (viewType == 1) {
            if (settings.B() == 1 || settings.B() == 2) {
                View postView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_post_grid, parent, false);
                return new ChannelViewHolder(postView);
            } else {
                View postView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_post, parent, false);
                return new ChannelViewHolder(postView);
            }
        } else if (viewType == 2) {
            // On Leanback devices, and on televisions when prefsHelper.k() is false, an ad slot
            // becomes a zero-size GONE view, so it takes no space while its placeholder stays in
            // the list.
            boolean isTv = AppUtils.isLeanbackDevice(context) || (AppUtils.isTelevision(context) && !prefsHelper.k());
            if (isTv) {
                View dummy = new View(context);
                dummy.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                dummy.setVisibility(View.GONE);
                return new PlaceholderViewHolder(dummy);
            } else {
                // Other devices get the ad holder from adLoader.c. On televisions the whole item
                // takes focus as one unit and handles keys through KeyNavigationListener; on touch
                // devices it stays out of focus navigation.
                RecyclerView.ViewHolder viewHolder = adLoader.c(context, parent);
                if (AppUtils.isTelevision(context)) {
                    viewHolder.itemView.setFocusable(true);
                    viewHolder.itemView.setFocusableInTouchMode(false);
                    viewHolder.itemView.setClickable(true);
                    if (viewHolder.itemView instanceof ViewGroup) {
                        ((ViewGroup) viewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }

                    viewHolder.itemView.setOnKeyListener(new KeyNavigationListener(1));
                } else {
                    viewHolder.itemView.setFocusable(false);
                    viewHolder.itemView.setFocusableInTouchMode(false);
                }
                return viewHolder;
            }
        }

        // Type 0, produced only for null entries, becomes the loading row, which is not focusable
        // so the D-pad skips the spinner.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        LoadingViewHolder holder = new LoadingViewHolder(view);
        holder.progressBar = view.findViewById(R.id.loadMore);
        return holder;
    }

}
