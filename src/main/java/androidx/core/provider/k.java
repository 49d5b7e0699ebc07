package androidx.core.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.q;

import app.bralatra.live.R;
import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.fragments.FragmentTask2;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelCache;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecentFragment's Retrofit callback for the recent-channel page (get_posts). count is the load
 * type passed on to onLoadFailed, and payload is the fragment.
 */
public final class k implements Callback {
    public final int kind;
    public Object payload;
    public int count;

    public k(int count, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.count = count;
    }

    private void handleError(Throwable throwable) {
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        RecentFragment fragment = (RecentFragment) this.payload;
        if (fragment.isAdded() && !call.isCanceled()) {
            fragment.onLoadFailed(this.count);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!((RecentFragment) this.payload).isAdded()) {
            return;
        }
        CallbackChannel result = (CallbackChannel) response.body();
        if (result == null || !result.status.equals("ok")) {
            ((RecentFragment) this.payload).onLoadFailed(this.count);
            return;
        }
        RecentFragment fragment = (RecentFragment) this.payload;
        fragment.channelCount = result.count_total;
        if (fragment.isHeroLayout) {
            ChannelCache cache = ChannelCache.INSTANCE;
            boolean loaded = cache.loaded;
            ArrayList previous = new ArrayList<>(cache.getFilteredChannels());
            Channel previousHero = RecentFragment.findHeroChannel((RecentFragment) this.payload, previous);
            cache.setChannels(result.posts);
            Context context = ((RecentFragment) this.payload).getContext();
            if (context != null) {
                new Thread(new q(17, cache, context)).start();
            }
            if (loaded && !((RecentFragment) this.payload).allChannels.isEmpty()) {
                Channel newHero = RecentFragment.findHeroChannel((RecentFragment) this.payload, result.posts);
                List<Channel> posts = result.posts;
                boolean listChanged = previous.size() != posts.size();
                for (int index = 0; !listChanged && index < previous.size(); index++) {
                    Channel oldChannel = (Channel) previous.get(index);
                    Channel newChannel = posts.get(index);
                    String oldId = oldChannel.channel_id;
                    String newId = newChannel.channel_id;
                    String oldName = oldChannel.channel_name;
                    String newName = newChannel.channel_name;
                    if (oldId == null ? newId != null : !oldId.equals(newId)) {
                        listChanged = true;
                    } else if (oldName == null ? newName != null : !oldName.equals(newName)) {
                        listChanged = true;
                    }
                }
                boolean sameHero;
                if (previousHero == null && newHero == null) {
                    sameHero = true;
                } else if (previousHero != null && newHero != null) {
                    String oldId = previousHero.channel_id;
                    String newId = newHero.channel_id;
                    String oldName = previousHero.channel_name;
                    String newName = newHero.channel_name;
                    String oldUrl = previousHero.channel_url;
                    String newUrl = newHero.channel_url;
                    sameHero = (oldId == null ? newId == null : oldId.equals(newId))
                            && (oldName == null ? newName == null : oldName.equals(newName))
                            && (oldUrl == null ? newUrl == null : oldUrl.equals(newUrl));
                } else {
                    sameHero = false;
                }
                if (!listChanged && sameHero) {
                    ((RecentFragment) this.payload).setLoading(false);
                    return;
                }
                if (!sameHero && !listChanged) {
                    ((RecentFragment) this.payload).setLoading(false);
                    RecentFragment target = (RecentFragment) this.payload;
                    if (target.isAdded()) {
                        View container = target.heroContainer;
                        if (container == null) {
                            return;
                        }
                        target.heroChannel = newHero;
                        if (newHero == null) {
                            container.setVisibility(8);
                            Player player = target.player;
                            if (player != null) {
                                player.release();
                                target.player = null;
                            }
                            return;
                        }
                        target.heroChannelName.setText(newHero.channel_name);
                        target.heroCategoryName.setText(newHero.category_name);
                        String image = newHero.channel_image;
                        String imageUrl = image != null && !image.isEmpty()
                                ? (image.startsWith("http") ? image : target.settings.y() + "/upload/" + newHero.channel_image.replace(" ", "%20")) : "";
                        if (target.isAdded()) {
                            Activity activity = target.activity;
                            if (activity != null && !activity.isDestroyed() && !target.activity.isFinishing()) {
                                Glide.with(target.activity.getApplicationContext())
                                        .load(imageUrl).placeholder(R.color.color_shimmer).centerCrop().into(target.heroImage);
                            }
                        }
                        Player player = target.player;
                        if (player != null) {
                            player.stop();
                            target.player.setMediaItem(MediaItem.fromUri(newHero.channel_url));
                            target.player.prepare();
                            target.player.setPlayWhenReady(true);
                            return;
                        }
                        target.recyclerView.post(new FragmentTask2(target, 0));
                    }
                    return;
                }
            }
        }
        ((RecentFragment) this.payload).showChannels(result.posts);
    }
}
