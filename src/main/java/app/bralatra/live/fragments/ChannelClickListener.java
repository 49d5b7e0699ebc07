/*
 * Handles list events on a RecentFragment's recent-channels screen: channel taps, pull-to-refresh
 * and scroll position changes, and it can also open a category. A tap is routed by channel_type.
 * Series open a detail screen and VOD items play on their own. Every other type plays within a
 * filtered list of the adapter's playable rows: on a television it plays directly, and elsewhere
 * it goes through the channel detail screen with index, total, page and source extras. Refresh and
 * paging both call back into the fragment's loadChannels and change state the fragment shares,
 * such as channelAdapter, channelCount and the hero player fields.
 */
package app.bralatra.live.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityCategoryDetail;
import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivitySeriesDetail;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.adapters.OnChannelClickListener;
import app.bralatra.live.adapters.OnPositionChangeListener;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.ArrayList;

import retrofit2.Call;

public final class ChannelClickListener implements SwipeRefreshLayout.OnRefreshListener, OnChannelClickListener,
        OnPositionChangeListener {
    /**
     * The fragment whose views, adapter, player and counters every handler here reads and changes;
     * it is set once, at construction.
     */
    public final RecentFragment fragment;

    public ChannelClickListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChannelClick(View view, Channel channel) {
        // The constant is written first in each comparison, so a null channel_type does not throw
        // and falls through to the last branch.
        if ("SERIES".equals(channel.channel_type)) {
            Intent intent = new Intent(this.fragment.activity, ActivitySeriesDetail.class);
            intent.putExtra("extra_channel", channel);
            this.fragment.startActivity(intent);
        } else if ("VOD".equals(channel.channel_type)) {
            // A VOD item plays as a one-item list starting at index 0 with no extra bundle, so
            // playback has no neighbouring channels.
            ArrayList<Channel> vodChannelList = new ArrayList<>();
            vodChannelList.add(channel);
            AppUtils.playChannel(this.fragment.activity, view, channel, vodChannelList, 0, null);
        } else {
            ArrayList<Channel> arrayList = this.fragment.channelAdapter.items;
            ArrayList<Channel> playableList = new ArrayList<>();
            int playableIndex = -1;
            // Builds the playable list from the adapter rows, skipping null rows, unnamed rows and
            // the YOUTUBE, EMBED, SERIES and VOD types. playableIndex is the tapped channel's
            // position in this filtered list, not in the adapter. For example, rows [VOD, A, null,
            // B] with B tapped give [A, B] and index 1. The index stays -1 when no kept row has
            // the same channel_id, and a later duplicate id overwrites an earlier match.
            for (Channel item : arrayList) {
                if (item != null && item.channel_name != null && !item.channel_name.isEmpty()
                        && !"YOUTUBE".equals(item.channel_type)
                        && !"EMBED".equals(item.channel_type)
                        && !"SERIES".equals(item.channel_type)
                        && !"VOD".equals(item.channel_type)) {
                    if (item.channel_id != null && item.channel_id.equals(channel.channel_id)) {
                        playableIndex = playableList.size();
                    }
                    playableList.add(item);
                }
            }
            // On a television the channel plays directly. An empty list is passed as null, and the
            // bundle carries the total, the last load type and the source.
            if (AppUtils.isTelevision(this.fragment.activity)) {
                Bundle bundle = new Bundle();
                bundle.putInt("channel_total", this.fragment.channelCount);
                bundle.putInt("channel_page", this.fragment.lastLoadType);
                bundle.putString("channel_source", "recent");
                AppUtils.playChannel(this.fragment.activity, view, channel, playableList.isEmpty() ? null : playableList, playableIndex, bundle);
                return;
            }
            Intent intent = new Intent(this.fragment.activity, ActivityChannelDetail.class);
            intent.putExtra("key.EXTRA_OBJC", channel);
            // The list reaches the detail screen through the static ChannelLogoUtils.pendingItems
            // field, not through the intent. It is set only when the tapped channel was found;
            // otherwise the index extra is left out.
            if (!playableList.isEmpty() && playableIndex >= 0) {
                ChannelLogoUtils.pendingItems = playableList;
                intent.putExtra("stream_channel_index", playableIndex);
            }
            intent.putExtra("stream_channel_total", this.fragment.channelCount);
            intent.putExtra("stream_channel_page", this.fragment.lastLoadType);
            intent.putExtra("stream_channel_source", "recent");
            this.fragment.startActivity(intent);
            ((MainActivity) this.fragment.activity).showPrivacyForm();
            ((MainActivity) this.fragment.activity).showConsentForm();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is refused until the stored version_check_passed flag is true; the spinner stops
        // at once and the update dialog is shown instead.
        if (!((SharedPreferences) this.fragment.settings.b_3).getBoolean("version_check_passed", false)) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            this.fragment.showUpdateDialog();
            return;
        }
        // An earlier call that has already been executed is cancelled before the list is rebuilt
        // from page 1.
        Call channelCall = this.fragment.channelCall;
        if (channelCall != null && channelCall.isExecuted()) {
            this.fragment.channelCall.cancel();
        }
        if (!this.fragment.isHeroLayout && this.fragment.channelAdapter != null) {
            this.fragment.channelAdapter.clearItems();
        }
        PlaylistManager pm = PlaylistManager.getInstance(this.fragment.activity);
        Playlist activePlaylist = pm.getActivePlaylist(this.fragment.settings.L());
        // The active playlist's stored channels are removed before reloading, except for playlists
        // of type "KANALIIM" and built-in ones.
        if (activePlaylist != null && !"KANALIIM".equals(activePlaylist.type) && !activePlaylist.isBuiltIn()) {
            pm.removeChannels(activePlaylist.id);
        }
        // In the hero layout the whole preview is reset. Clearing the player together with
        // heroChannel makes FragmentTask2 build a fresh player later, and the mute state goes back
        // to muted with its button, the player view and the container hidden.
        if (this.fragment.isHeroLayout) {
            this.fragment.allChannels.clear();
            if (this.fragment.player != null) {
                this.fragment.player.release();
                this.fragment.player = null;
                this.fragment.heroChannel = null;
            }
            this.fragment.heroMuted = true;
            ImageView muteButton = this.fragment.heroMuteButton;
            if (muteButton != null) {
                muteButton.setImageResource(R.drawable.ic_volume_off);
                this.fragment.heroMuteButton.setVisibility(View.GONE);
            }
            StyledPlayerView playerView = this.fragment.heroPlayerView;
            if (playerView != null) {
                playerView.setVisibility(View.INVISIBLE);
            }
            View heroContainer = this.fragment.heroContainer;
            if (heroContainer != null) {
                heroContainer.setVisibility(View.GONE);
            }
        }
        // Every refresh restarts from page 1.
        this.fragment.loadChannels(1);
    }

    @Override
    public void onPositionChange(int position) {
        if (this.fragment.isHeroLayout) {
            return;
        }
        // The next page loads while the total exceeds the rows already loaded. position is the
        // number of pages shown: for example, 48 rows (position 4) with a total of 120 gives
        // 120 > 48, so loadChannels(5) is called. Position 0 never loads more.
        int loaded = this.fragment.channelAdapter.items.size();
        if (this.fragment.channelCount > loaded && position != 0) {
            this.fragment.loadChannels(position + 1);
        } else {
            // Reached when every row is loaded or at position 0; any null items left in the
            // adapter are removed then.
            this.fragment.channelAdapter.removeNullItems();
        }
    }

    /**
     * Opens the category detail screen from a name and an id given as text. If str2 does not parse
     * as an int, the error is swallowed and cid keeps whatever the new Category holds.
     */
    public void openCategory(String str, String str2) {
        Category category = new Category();
        category.category_name = str;
        try {
            category.cid = Integer.parseInt(str2);
        } catch (Exception unused) {
        }
        Intent intent = new Intent(this.fragment.activity, ActivityCategoryDetail.class);
        intent.putExtra("key.EXTRA_OBJC", category);
        this.fragment.startActivity(intent);
    }
}
