/*
 * Reacts to three events on the category detail screen: channel taps, the list reaching a position
 * that may need another page, and pull-to-refresh. A tap opens series details, plays a single VOD
 * item, or plays a live channel together with a list of playable neighbors and the tapped
 * channel's index. A position change either loads page position + 1 or tidies the adapter. Refresh
 * cancels an executed request, clears the list and stored channels, and reloads page 1.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.adapters.OnChannelClickListener;
import app.bralatra.live.adapters.OnPositionChangeListener;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;

import java.util.ArrayList;

import retrofit2.Call;

public final class CategoryDetailCallbacks implements OnChannelClickListener, OnPositionChangeListener,
                                                      SwipeRefreshLayout.OnRefreshListener {
    public final ActivityCategoryDetail activity;

    public CategoryDetailCallbacks(ActivityCategoryDetail activityCategoryDetail) {
        this.activity = activityCategoryDetail;
    }

    @Override
    public final void onChannelClick(View view, Channel channel) {
        int flag = ActivityCategoryDetail.DEFAULT_FLAG;
        boolean equals = "SERIES".equals(channel.channel_type);
        ActivityCategoryDetail activityCategoryDetail = this.activity;
        if (equals) {
            Intent intent = new Intent(activityCategoryDetail, ActivitySeriesDetail.class);
            intent.putExtra("extra_channel", channel);
            activityCategoryDetail.startActivity(intent);
            return;
        }
        int selectedIndex = -1;
        if ("VOD".equals(channel.channel_type)) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(channel);
            AppUtils.playChannel(activityCategoryDetail, view, channel, arrayList, 0, null);
            return;
        }
        // The neighbor list keeps only entries that have a name and an id and whose type is not
        // YOUTUBE, EMBED, SERIES or VOD. selectedIndex is the position of the tapped channel's id
        // in that list, or -1 if it is absent, in which case no trimming happens.
        ArrayList playable = new ArrayList();
        int index = 0;
        for (Channel item : (ArrayList<Channel>) activityCategoryDetail.channelAdapter.items) {
            if (!(item == null || item.channel_name == null || item.channel_name.isEmpty() || item.channel_id == null)) {
                String type = item.channel_type;
                if (!"YOUTUBE".equals(type) && !"EMBED".equals(type) && !"SERIES".equals(type) && !"VOD".equals(type)) {
                    if (item.channel_id.equals(channel.channel_id)) {
                        selectedIndex = index;
                    }
                    playable.add(item);
                    index++;
                }
            }
        }
        // Keep at most 200 channels around the selected one
        if (playable.size() > 200 && selectedIndex >= 0) {
            // Worked example: 500 playable items with selectedIndex 450 give max 350, min 500 and
            // start 300, so items 300 to 499 are kept and the index becomes 150. The min - 200
            // step pulls the window back when it would run past the end.
            int max = Math.max(0, selectedIndex - 100);
            int min = Math.min(playable.size(), max + 200);
            int start = Math.max(0, min - 200);
            playable = new ArrayList(playable.subList(start, min));
            selectedIndex -= start;
        }
        // The bundle carries the paging state and the category id along with the play request.
        Bundle bundle = new Bundle();
        bundle.putInt("channel_total", activityCategoryDetail.totalItems);
        bundle.putInt("channel_page", activityCategoryDetail.pageNumber);
        bundle.putString("channel_source", "category");
        bundle.putInt("channel_category_id", activityCategoryDetail.category.cid);
        // An empty neighbor list is passed as null rather than as an empty list.
        if (playable.isEmpty()) {
            playable = null;
        }
        AppUtils.playChannel(activityCategoryDetail, view, channel, playable, selectedIndex, bundle);
        if (!activityCategoryDetail.getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(activityCategoryDetail) || activityCategoryDetail.adsHolder.k())) {
            activityCategoryDetail.consentManager.k();
        }
    }

    @Override
    public final void onPositionChange(int position) {
        ActivityCategoryDetail activityCategoryDetail = this.activity;
        // While the shared channel cache is loaded, no further pages are fetched here.
        if (ChannelCache.INSTANCE.loaded) {
            activityCategoryDetail.channelAdapter.removeNullItems();
            return;
        }
        // Worked example: 60 items, position 2 and totalItems 100 give size 58, so page 3 is
        // requested. With totalItems 50, the adapter's null items are removed instead.
        int size = activityCategoryDetail.channelAdapter.items.size() - position;
        // Page position + 1 is requested only when position is nonzero and totalItems exceeds
        // the item count minus position.
        if (activityCategoryDetail.totalItems <= size || position == 0) {
            activityCategoryDetail.channelAdapter.removeNullItems();
        } else {
            activityCategoryDetail.loadChannels(position + 1);
        }
    }

    @Override
    public final void onRefresh() {
        ActivityCategoryDetail activityCategoryDetail = this.activity;
        Call call = activityCategoryDetail.call;
        if (call != null && call.isExecuted()) {
            activityCategoryDetail.call.cancel();
        }
        activityCategoryDetail.channelAdapter.clearItems();
        Playlist playlist = activityCategoryDetail.playlist;
        if (playlist != null) {
            // KANALIIM playlists keep their channels in the shared ChannelCache, so refresh clears
            // that cache; other types drop their stored channels by playlist id. A null playlist
            // skips both steps and just reloads.
            if ("KANALIIM".equals(playlist.type)) {
                ChannelCache.INSTANCE.clear();
            } else {
                activityCategoryDetail.playlistManager.removeChannels(activityCategoryDetail.playlist.id);
            }
        }
        activityCategoryDetail.loadChannels(1);
    }
}
