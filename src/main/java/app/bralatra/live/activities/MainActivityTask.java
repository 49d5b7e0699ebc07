/*
 * Runs a deferred step on the main screen chosen by mode, where argument is either a list position
 * or a category id. Modes 0 and 2 move focus to a category row, and mode 1 moves it to a channel
 * row. Any other mode rebuilds the channel list for a category. It resets paging state, then fills
 * the adapter from favorites, from the shared ChannelCache for KANALIIM playlists, or from
 * PlaylistManager's stored channels filtered by category.
 */
package app.bralatra.live.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.adapters.ChannelAdapter;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final int argument;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int argument, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        List allChannels;
        switch (this.mode) {
            case 0:
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.activity.categoryList.getLayoutManager();
                // Without a layout manager, focus is left unchanged.
                if (layoutManager != null) {
                    // When findViewByPosition yields no view for the position, focus falls back to the category
                    // list itself.
                    View view = layoutManager.findViewByPosition(this.argument);
                    if (view != null) {
                        view.requestFocus();
                        return;
                    } else {
                        this.activity.categoryList.requestFocus();
                        return;
                    }
                }
                return;
            case 1:
                RecyclerView.ViewHolder viewHolder = this.activity.channelList.findViewHolderForAdapterPosition(this.argument);
                // If the row is not laid out, findViewHolderForAdapterPosition returns null and
                // focus does not change.
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    return;
                }
                return;
            case 2:
                LinearLayoutManager layoutManager2 = (LinearLayoutManager) this.activity.categoryList.getLayoutManager();
                if (layoutManager2 != null) {
                    // Same focus steps as mode 0.
                    View view2 = layoutManager2.findViewByPosition(this.argument);
                    if (view2 != null) {
                        view2.requestFocus();
                        return;
                    } else {
                        this.activity.categoryList.requestFocus();
                        return;
                    }
                }
                return;
            default:
                MainActivity mainActivity = this.activity;
                ChannelAdapter channelAdapter = mainActivity.channelAdapter;
                // The whole reload is skipped while the adapter does not exist yet.
                if (channelAdapter != null) {
                    // Paging state is reset before any early return, so favorites, the
                    // empty-playlist message and a full reload all start from an empty list
                    // scrolled to the top.
                    channelAdapter.clearItems();
                    mainActivity.channelList.scrollToPosition(0);
                    mainActivity.loadingMore = false;
                    mainActivity.pageNumber = 0;
                    mainActivity.totalChannels = 0;
                    int categoryId = this.argument;
                    // categoryId -2 stands for favorites and -1 for all channels; any other value
                    // names one category.
                    if (categoryId == -2) {
                        mainActivity.loadFavorites();
                        return;
                    }
                    PlaylistManager playlistManager = PlaylistManager.getInstance(mainActivity);
                    Playlist activePlaylist = playlistManager.getActivePlaylist(mainActivity.prefsHolder.L());
                    if (activePlaylist == null) {
                        mainActivity.emptyView.setText("Press + to play a video or add a playlist");
                        mainActivity.emptyView.setVisibility(0);
                        return;
                    }
                    if (!"KANALIIM".equals(activePlaylist.type)) {
                        List channels = playlistManager.getChannels(activePlaylist.id);
                        // A playlist with no stored channels is treated as an empty list.
                        if (channels == null) {
                            allChannels = Collections.EMPTY_LIST;
                        } else {
                            allChannels = channels;
                        }
                        if (categoryId == -1) {
                            // All channels are taken as a copy, so the adapter work below does not
                            // run on the list that getChannels returned.
                            allChannels = new ArrayList(allChannels);
                        } else {
                            ArrayList arrayList = new ArrayList();
                            // M3U_PLUS playlists use the same hashed keys as M3U.
                            boolean isM3u = "M3U".equals(activePlaylist.type) || "M3U_PLUS".equals(activePlaylist.type);
                            for (Channel channel : (List<Channel>) allChannels) {
                                if (isM3u) {
                                    // M3U categories are identified by the positive hash of their id or name
                                    String categoryKey = channel.category_id;
                                    if (categoryKey == null) {
                                        categoryKey = channel.category_name;
                                        if (categoryKey == null) {
                                            categoryKey = "Other";
                                        }
                                    }
                                    // The mask clears the sign bit, so the key is never negative
                                    // and cannot collide with -1 or -2.
                                    if ((categoryKey.hashCode() & Integer.MAX_VALUE) == categoryId) {
                                        arrayList.add(channel);
                                    }
                                } else if (String.valueOf(categoryId).equals(channel.category_id)) {
                                    arrayList.add(channel);
                                }
                            }
                            allChannels = arrayList;
                        }
                    } else if (categoryId == -1) {
                        allChannels = new ArrayList(ChannelCache.INSTANCE.getFilteredChannels());
                    } else {
                        allChannels = new ArrayList(ChannelCache.INSTANCE.getChannelsByCategory(String.valueOf(categoryId)));
                    }
                    mainActivity.loadingView.setVisibility(8);
                    // The whole category is loaded at once, so totalChannels is its size and
                    // pageNumber is 1.
                    mainActivity.totalChannels = allChannels.size();
                    mainActivity.pageNumber = 1;
                    if (allChannels.isEmpty()) {
                        mainActivity.emptyView.setVisibility(0);
                        channelAdapter.removeNullItems();
                        return;
                    }
                    mainActivity.emptyView.setVisibility(8);
                    // The ad-mixing append is used only on devices without the leanback feature
                    // when deviceHelper.k() returns true; otherwise channels are appended as they
                    // are.
                    if (!mainActivity.getPackageManager().hasSystemFeature("android.software.leanback") && mainActivity.deviceHelper.k()) {
                        channelAdapter.appendItemsWithAds(allChannels);
                    } else {
                        channelAdapter.appendItems(allChannels);
                    }
                    channelAdapter.removeNullItems();
                    return;
                }
                return;
        }
    }
}
