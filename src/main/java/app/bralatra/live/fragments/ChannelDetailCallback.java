package app.bralatra.live.fragments;

import app.bralatra.live.callbacks.CallbackChannelDetail;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Channel;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of one get_post_detail request made by FavoriteFragment.loadChannels. The other roles
 * R8 merged into this class (Glide DiskLruCache editor, Analytics prefs value, AdMob extractor
 * output and track-selection factory) belong to libraries and are left out.
 */
public final class ChannelDetailCallback implements Callback {
    public final Object fragment;
    public final Object channel;
    public Object pendingCounter;
    public boolean isLastCategory;

    /**
     * Favorites role: one instance per channel-detail request. All instances in a batch share one
     * AtomicInteger of outstanding requests.
     */
    public ChannelDetailCallback(FavoriteFragment fragment,
                                 ChannelEntity channel,
                                 AtomicInteger pendingCounter,
                                 boolean isLastCategory) {
        this.fragment = fragment;
        this.channel = channel;
        this.pendingCounter = pendingCounter;
        this.isLastCategory = isLastCategory;
    }

    @Override
    public void onResponse(Call call, Response response) {
        FavoriteFragment fv = (FavoriteFragment) fragment;
        ChannelEntity rawEntity = (ChannelEntity) channel;
        CallbackChannelDetail body = (CallbackChannelDetail) response.body();
        // Only an "ok" body with a post updates the stored row. Any other response just counts
        // down.
        if (body != null && "ok".equals(body.status)
                && body.post != null) {
            Channel remote = body.post;
            ChannelEntity updated =
                    ChannelEntity.entity(remote,
                            rawEntity.playlist_id);
            // The local saved date and sort order are kept. A non-empty local category id wins
            // over the server's.
            updated.saved_date = rawEntity.saved_date;
            updated.sort_order = rawEntity.sort_order;
            if (rawEntity.category_id != null
                    && !rawEntity.category_id.isEmpty()) {
                updated.category_id = rawEntity.category_id;
            }
            ((com.google.android.gms.internal.appset.h) fv.channelDao).J(updated);
        }
        // Decrements on every response, good or not. Only the last one in the batch reaches zero
        // and calls refreshFromServer.
        if (((AtomicInteger) pendingCounter).decrementAndGet() == 0)
            fv.refreshFromServer(isLastCategory);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Thread-safe decrement — same AtomicInteger as onResponse so
        // refreshFromServer() fires exactly once regardless of network errors.
        if (((AtomicInteger) pendingCounter).decrementAndGet() == 0)
            ((FavoriteFragment) fragment).refreshFromServer(isLastCategory);
    }
}
