package androidx.webkit.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.work.impl.TaskRunnable;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityCategoryDetail;
import app.bralatra.live.activities.ActivityNotificationDetail;
import app.bralatra.live.activities.ActivitySeriesDetail;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ChannelFavoriteListener;
import app.bralatra.live.activities.DetailLoadTask;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.adapters.CategoryItem;
import app.bralatra.live.callbacks.CallbackCategories;
import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.callbacks.CallbackChannelDetail;
import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelListener;
import app.bralatra.live.utils.IndexedItems;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Load and Retrofit callbacks of several screens; the kind given to the constructor picks the
 * branch and b_3 is the screen it reports to: 18 category detail (Xtream channels), 19
 * notification detail (get_post_detail), 20 series detail (Xtream series info), 21 stream player
 * (get_posts for All Channels), 22 YouTube player (video check), 23 MainActivity and 24
 * CategoryFragment (get_category_index).
 */
public final class j implements Callback, ChannelListener {
    public final int a;
    public final Object b_3;

    public /* synthetic */ j(Object host, int kind) {
        this.a = kind;
        this.b_3 = host;
    }

    // ── Kind 18: Xtream channels for ActivityCategoryDetail ──────────────────

    @Override // app.bralatra.live.utils.ChannelListener
    public final void onStart() {
        // Called when loading failed.
        ActivityCategoryDetail.showError((ActivityCategoryDetail) this.b_3, 1);
    }

    @Override // app.bralatra.live.utils.ChannelListener
    public final void onChannelsLoaded(ArrayList channels) {
        ActivityCategoryDetail detail = (ActivityCategoryDetail) this.b_3;
        if (detail.isFinishing() || detail.isDestroyed()) {
            return;
        }
        // Kept per playlist, so the next category opens from memory.
        detail.playlistManager.setChannels(detail.playlist.id, channels);
        detail.filterChannels(channels);
    }

    // ── Kind 20: Xtream series info for ActivitySeriesDetail ─────────────────

    /**
     * seasons holds IndexedItems sorted by season; a tab is added per season and the first one is
     * shown.
     */
    public final void onSeriesLoaded(ArrayList seasons) {
        ActivitySeriesDetail detail = (ActivitySeriesDetail) this.b_3;
        if (detail.isFinishing() || detail.isDestroyed()) {
            return;
        }
        detail.loadingBar.setVisibility(View.GONE);
        detail.episodes.clear();
        detail.episodes.addAll(seasons);
        if (seasons.isEmpty()) {
            detail.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        detail.emptyText.setVisibility(View.GONE);
        TabLayout tabs = detail.tabLayout;
        tabs.removeAllTabs();
        for (int i = 0; i < seasons.size(); i++) {
            IndexedItems season = (IndexedItems) seasons.get(i);
            tabs.addTab(tabs.newTab().setText("Season " + season.position), i == 0);
        }
        ActivitySeriesDetail.selectEpisode(detail, 0);
    }

    public final void onSeriesFailed() {
        ActivitySeriesDetail detail = (ActivitySeriesDetail) this.b_3;
        if (detail.isFinishing() || detail.isDestroyed()) {
            return;
        }
        detail.loadingBar.setVisibility(View.GONE);
        detail.emptyText.setVisibility(View.VISIBLE);
    }

    // ── Kind 22: video check for ActivityYoutubePlayer ───────────────────────

    /**
     * Called on the checking thread; the result goes to the main thread, where TaskRunnable sets up
     * the web player when ok, or shows the error dialog.
     */
    public final void onVideoChecked(boolean ok, String videoId, String message) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(ok, this, videoId, message));
    }

    // ── Retrofit kinds 19, 21, 23, 24 ────────────────────────────────────────

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.a) {
            case 19: {
                ActivityNotificationDetail detail = (ActivityNotificationDetail) this.b_3;
                CallbackChannelDetail resp = (CallbackChannelDetail) response.body();
                if (resp == null || !"ok".equals(resp.status) || resp.post == null) {
                    ActivityNotificationDetail.showError(detail);
                    return;
                }
                Channel channel = resp.post;
                detail.nameView.setText(channel.channel_name);
                detail.categoryView.setText(channel.category_name);
                detail.categoryView.setVisibility(View.VISIBLE);
                detail.titleToolbar.setText(channel.category_name);
                // Same image rule as the channel detail screen: a YouTube channel without an image
                // shows the video thumbnail, anything else comes from <api_url>/upload/.
                String image = channel.channel_image == null ? "" : channel.channel_image;
                String imageUrl;
                if ("YOUTUBE".equals(channel.channel_type) && image.equals("")) {
                    imageUrl = "https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg";
                } else {
                    imageUrl = detail.settings.y() + "/upload/" + image.replace(" ", "%20");
                }
                com.bumptech.glide.Glide.with(detail).load(imageUrl).placeholder(R.drawable.ic_thumbnail)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(detail.notificationImage);
                detail.notificationImage.setOnClickListener(new ChannelFavoriteListener(detail, channel, 0));
                detail.overflowButton.setOnClickListener(new ChannelFavoriteListener(detail, channel, 1));
                detail.favoriteButton.setOnClickListener(new ChannelFavoriteListener(detail, channel, 2));
                AppUtils.loadHtmlBody(detail, detail.descriptionView, channel.channel_description);
                detail.setLoading(false);
                // The suggested section is revealed after the detail is on screen.
                detail.suggestedLayout.post(new DetailLoadTask(detail, 1));
                return;
            }
            case 21: {
                ActivityStreamPlayer player = (ActivityStreamPlayer) this.b_3;
                CallbackChannel resp = (CallbackChannel) response.body();
                if (resp == null || !"ok".equals(resp.status)) {
                    return;
                }
                // Same filtering as the cached All Channels list.
                player.allChannels = player.filterByOverlayCategories(ActivityStreamPlayer.filterValidChannels(resp.posts));
                player.allChannelCount = player.allChannels.size();
                if (player.channelListVisible && player.currentCategoryId() == -1) {
                    player.overlayChannels = player.allChannels;
                    if (!player.channelFocused) {
                        player.focusedChannelIndex = Math.max(0, ActivityStreamPlayer.indexOfChannel(player.channelId, player.overlayChannels));
                    }
                    player.setupChannelList();
                }
                return;
            }
            case 23: {
                // KANALIIM categories are listed after Recent and Favorites.
                MainActivity activity = (MainActivity) this.b_3;
                CallbackCategories resp = (CallbackCategories) response.body();
                if (resp == null || !"ok".equals(resp.status) || activity.categoryAdapter == null) {
                    return;
                }
                for (Category category : resp.categories) {
                    activity.categoryAdapter.addItem(new CategoryItem(category.cid, 0, category.category_name,
                            category.category_image == null ? "" : category.category_image));
                }
                return;
            }
            case 24: {
                CategoryFragment fragment = (CategoryFragment) this.b_3;
                if (!fragment.isAdded()) {
                    return;
                }
                CallbackCategories resp = (CallbackCategories) response.body();
                if (resp != null && "ok".equals(resp.status)) {
                    fragment.showCategories(resp.categories);
                } else {
                    fragment.showLoadError();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        switch (this.a) {
            case 19:
                // A call cancelled when the screen closed shows nothing.
                if (!call.isCanceled()) {
                    ActivityNotificationDetail.showError((ActivityNotificationDetail) this.b_3);
                }
                return;
            case 24: {
                CategoryFragment fragment = (CategoryFragment) this.b_3;
                if (!call.isCanceled() && fragment.isAdded()) {
                    fragment.showLoadError();
                }
                return;
            }
            default:
                // 21 and 23 keep what is shown: the session list, or Recent and Favorites only.
                return;
        }
    }
}
