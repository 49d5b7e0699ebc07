package org.greenrobot.eventbus;

import android.view.View;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityCategoryDetail;
import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.ChannelDetailRunnable;
import app.bralatra.live.activities.DetailClickListener;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.adapters.CategoryItem;
import app.bralatra.live.callbacks.CallbackCategories;
import app.bralatra.live.callbacks.CallbackChannelDetail;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.LoadCallback;
import app.bralatra.live.webview.WebFullscreenListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callbacks of several screens; the kind given to the constructor picks the branch and b is the
 * screen it reports to: 17 category detail (M3U load), 18 channel detail (get_post_detail), 21
 * stream player (get_category_index), 22 YouTube player (web fullscreen) and 23 MainActivity
 * (Xtream categories).
 */
public final class f implements Callback, LoadCallback, WebFullscreenListener {
    public final int a;
    public final Object b;

    public /* synthetic */ f(Object host, int kind) {
        this.a = kind;
        this.b = host;
    }

    // ── Kinds 17 (M3U channels) and 23 (Xtream categories) ───────────────────

    @Override // LoadCallback
    public final void onStart() {
        // Called when loading failed.
        switch (this.a) {
            case 17:
                ActivityCategoryDetail.showError((ActivityCategoryDetail) this.b, 1);
                return;
            default:
                // 23: MainActivity keeps Recent and Favorites only.
                return;
        }
    }

    @Override // LoadCallback
    public final void onChannelsLoaded(ArrayList items) {
        // Kind 17.
        ActivityCategoryDetail detail = (ActivityCategoryDetail) this.b;
        if (detail.isFinishing() || detail.isDestroyed()) {
            return;
        }
        // The M3U loader gives an empty list for a failed download.
        if (items.isEmpty()) {
            ActivityCategoryDetail.showError(detail, 1);
            return;
        }
        detail.playlistManager.setChannels(detail.playlist.id, items);
        detail.filterChannels(items);
    }

    /**
     * Kind 23, from the Xtream category thread (androidx.emoji2.text.l kind 9) on the main looper:
     * the categories are listed after Recent and Favorites; their cid matches the category_id of
     * the channels.
     */
    public final void onCategoriesLoaded(List<Category> categories) {
        MainActivity activity = (MainActivity) this.b;
        if (activity.categoryAdapter == null) {
            return;
        }
        for (Category category : categories) {
            activity.categoryAdapter.addItem(new CategoryItem(category.cid, 0, category.category_name, ""));
        }
    }

    // ── Kind 22: web player fullscreen for ActivityYoutubePlayer ─────────────

    @Override // WebFullscreenListener
    public final void onFullscreenChanged(boolean inFullscreen) {
        // As YoutubePlayerListener does: a full-screen page video turns the player landscape.
        ActivityYoutubePlayer player = (ActivityYoutubePlayer) this.b;
        if (inFullscreen) {
            player.setLandscapeFullscreen();
            return;
        }
        player.setPortraitMode();
    }

    // ── Retrofit kinds 18 and 21 ─────────────────────────────────────────────

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.a) {
            case 18: {
                ActivityChannelDetail detail = (ActivityChannelDetail) this.b;
                CallbackChannelDetail resp = (CallbackChannelDetail) response.body();
                if (resp == null || !"ok".equals(resp.status) || resp.post == null) {
                    ActivityChannelDetail.showError(detail);
                    return;
                }
                Channel channel = resp.post;
                detail.channel = channel;
                detail.channelName.setText(channel.channel_name);
                detail.channelCategory.setText(channel.category_name);
                detail.channelCategory.setVisibility(View.VISIBLE);
                detail.titleToolbar.setText(channel.category_name);
                // A YouTube channel without an image shows the video thumbnail; any other image
                // comes from <api_url>/upload/ with spaces encoded.
                String image = channel.channel_image == null ? "" : channel.channel_image;
                String imageUrl;
                if ("YOUTUBE".equals(channel.channel_type) && image.equals("")) {
                    imageUrl = "https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg";
                } else {
                    imageUrl = detail.settings.y() + "/upload/" + image.replace(" ", "%20");
                }
                com.bumptech.glide.Glide.with(detail).load(imageUrl).placeholder(R.drawable.ic_thumbnail)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(detail.channelImage);
                detail.channelImage.setOnClickListener(new DetailClickListener(detail, 0));
                detail.overflowButton.setOnClickListener(new DetailClickListener(detail, 1));
                detail.favoriteButton.setOnClickListener(new DetailClickListener(detail, 2));
                AppUtils.loadHtmlBody(detail, detail.channelDescription, channel.channel_description);
                detail.setFavoriteIcon();
                detail.setLoading(false);
                // The suggested section is revealed after the detail is on screen.
                detail.suggestedLayout.post(new ChannelDetailRunnable(detail, 1));
                return;
            }
            case 21: {
                // Player overlay categories; only show_overlay ones are listed (buildCategoryList).
                ActivityStreamPlayer player = (ActivityStreamPlayer) this.b;
                CallbackCategories resp = (CallbackCategories) response.body();
                if (resp == null || !"ok".equals(resp.status)) {
                    return;
                }
                player.categories = new ArrayList<>(resp.categories);
                player.updateOverlayVisibility();
                if (player.channelListVisible && !player.categories.isEmpty()) {
                    player.overlayCategories = player.buildCategoryList();
                    player.setupCategoryList();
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
            case 18:
                // A call cancelled when the screen closed shows nothing.
                if (!call.isCanceled()) {
                    ActivityChannelDetail.showError((ActivityChannelDetail) this.b);
                }
                return;
            default:
                // 21: the overlay keeps All Channels and Favorites only.
                return;
        }
    }
}
