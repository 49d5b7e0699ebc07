/*
 * Shows the active playlist's favourite channels from the local Room database and keeps their
 * order. Each resume reads the saved rows for the active playlist id and shows them. On the first
 * resume, when the active playlist is of type "KANALIIM", the rows are also refreshed: from
 * ChannelCache where possible, otherwise by one channel-detail request per missing row, with all
 * callbacks sharing one counter. The channels list is the adapter's own backing list, so it is
 * only cleared and refilled in place. onCreateView wires up drag reordering, the edit button and
 * TV focus helpers, and saveChannelOrder writes the on-screen order back to the database.
 */
package app.bralatra.live.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.activities.ClickHandler;
import app.bralatra.live.adapters.ChannelPostAdapter;
import app.bralatra.live.adapters.InfiniteScrollListener;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.AppDatabase_Impl;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.rests.ApiInterface;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.PlaylistManager;

import com.google.android.gms.internal.appset.h;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FavoriteFragment extends Fragment {
    public AppCompatActivity activity;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public View noFavoriteView;
    public ChannelPostAdapter channelAdapter;
    /**
     * Backing list handed to the adapter; it is changed only in place, so the adapter keeps seeing
     * the same object.
     */
    public final ArrayList<Channel> channels;
    public h settings;
    public androidx.work.impl.d refreshJob;
    public ChannelDao channelDao;

    /**
     * True until the first onResume has run; only that first resume can start a load.
     */
    public boolean firstResume = true;

    public FavoriteFragment() {
        this.channels = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_favorite, viewGroup, false);
        this.activity.getSharedPreferences("app.bralatra.live_shared_preferences", 0).edit();
        this.settings = new h(this.activity, 10);
        this.channelDao = AppDatabase.getDatabase(requireContext()).get();
        LinearLayout linearLayout = this.rootView.findViewById(R.id.parent_view);
        this.noFavoriteView = this.rootView.findViewById(R.id.lyt_no_favorite);
        this.recyclerView = this.rootView.findViewById(R.id.recyclerView);
        this.swipeRefresh = this.rootView.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setColorSchemeResources(R.color.color_light_primary);
        this.swipeRefresh.setEnabled(false);
        // The value of settings.B() sets the column count: 0, 1 and 2 give 1, 2 and 3 columns. Any
        // other value sets no layout manager here.
        if (this.settings.B() == 0) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 1));
        } else if (this.settings.B() == 1) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        } else if (this.settings.B() == 2) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
        }
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.grid_space_channel);
        // Top and bottom list padding: 56dp and 80dp, converted to pixels.
        int padTopPx = (int) (56 * getResources().getDisplayMetrics().density);
        int padBottomPx = (int) (80 * getResources().getDisplayMetrics().density);
        // A single-column list gets no side padding, while grids use grid_space_channel on both
        // sides. At density 2.0, the top and bottom padding come to 112 and 160 pixels, with
        // fractions truncated by the cast.
        if (this.settings.B() == 0) {
            this.recyclerView.setPadding(0, padTopPx, 0, padBottomPx);
        } else {
            this.recyclerView.setPadding(dimensionPixelOffset, padTopPx, dimensionPixelOffset, padBottomPx);
        }
        // Rows scroll into the padding area instead of being clipped at its edge.
        this.recyclerView.setClipToPadding(false);
        ChannelPostAdapter channelPostAdapter = new ChannelPostAdapter();
        channelPostAdapter.dragMode = false;
        channelPostAdapter.channels = this.channels;
        channelPostAdapter.activity = this.activity;
        channelPostAdapter.settings = new h(this.activity, 10);
        // GridLayoutManager extends LinearLayoutManager, so each grid set above passes this check
        // and gets the infinite-scroll listener.
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new InfiniteScrollListener(channelPostAdapter, layoutManager));
        }
        this.channelAdapter = channelPostAdapter;
        this.recyclerView.setAdapter(channelPostAdapter);
        this.channelAdapter.host = new RefreshListener2(this);
        // Shared between the edit button, the stop handler and the TV focus listener
        boolean[] editing = {false};
        int[] selectedPosition = {-1};
        // Drag behaviour comes from ItemTouchCallback. The helper is attached to the list and also
        // kept on the adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(this));
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        this.channelAdapter.touchHelper = itemTouchHelper;
        ImageView imageView = activity.findViewById(R.id.btn_edit_favorites);
        // refreshJob shares the editing flag, the selected position and the edit button with the
        // click handler and the TV attach listener; onStop runs it.
        refreshJob = new androidx.work.impl.d(this, editing, selectedPosition, imageView, 1);
        // The edit button is looked up in the activity's layout, not this fragment's view, so it
        // may be absent and is checked for null.
        if (imageView != null) {
            imageView.setOnClickListener(new ClickHandler(3, editing, this, imageView));
        }

        if (AppUtils.isTelevision(activity)) {
            this.recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this, editing, selectedPosition));
        }

        // The empty view follows the list as it stands now; onResume updates it later through
        // showChannels.
        if (this.channels.size() == 0) {
            this.noFavoriteView.setVisibility(View.VISIBLE);
        } else {
            this.noFavoriteView.setVisibility(View.INVISIBLE);
        }

        this.swipeRefresh.setOnRefreshListener(new RefreshListener2(this));
        if (AppUtils.isTelevision(activity)) {
            recyclerView.addOnChildAttachStateChangeListener(new GridTopAttachListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // When it exists, refreshJob runs synchronously on the thread calling onStop.
        androidx.work.impl.d runnable = this.refreshJob;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rereads the active playlist's saved rows, so changes made while the fragment
        // was away show on return.
        PlaylistManager manager = PlaylistManager.getInstance(this.activity);
        String string = manager.getActivePlaylistId();
        showChannels(((h) this.channelDao).x(string));
        // Only the first resume may start a load, and only for an active playlist of type
        // "KANALIIM". firstResume is cleared on both paths, so later resumes never load.
        if (this.firstResume) {
            PlaylistManager pm = PlaylistManager.getInstance(this.activity);
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences("app.bralatra.live_shared_preferences", 0);
            boolean kanaliimActivated = sharedPreferences.getBoolean("kanaliim_activated", false);
            Playlist activePlaylist = pm.getActivePlaylist(kanaliimActivated);
            if (activePlaylist != null && "KANALIIM".equals(activePlaylist.type)) {
                this.firstResume = false;
                loadChannels(false);
                return;
            }
            this.firstResume = false;
        }
    }

    /**
     * Turns stored rows back into channels and replaces the list contents in place. The empty
     * message is hidden first and shown again only for empty input. On a television, focus is
     * requested on the first row after a 100 ms delay.
     */
    public void showChannels(List<ChannelEntity> list) {
        List<Channel> arrayList = new ArrayList<>();
        for (ChannelEntity entity : list) {
            arrayList.add(entity.original());
        }
        showEmptyMessage(false);
        this.channels.clear();
        this.channels.addAll(arrayList);
        this.channelAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            showEmptyMessage(true);
        }
        if (AppUtils.isTelevision(activity)) {
            recyclerView.postDelayed(new FocusRequestRunnable(this, 0), 100);
        }
    }


    public void refreshFromServer(boolean z) {
        // Does nothing once the fragment has no activity or is no longer added. Otherwise the work
        // is posted to the UI thread with the load-more flag and the active playlist id.
        if (this.activity == null || !isAdded()) {
            return;
        }
        PlaylistManager manager = PlaylistManager.getInstance(this.activity);
        final String string = manager.getActivePlaylistId();
        this.activity.runOnUiThread(new androidx.work.impl.TaskRunnable(this, z, string, 1));
    }

    /**
     * Refreshes the stored favourites of the active playlist. For each row whose channel is in a
     * loaded ChannelCache, an entity is built from the cached channel, keeping the row's saved
     * date, sort order and any non-empty category id, and is passed to the DAO. The remaining rows
     * are fetched from the server. For example, 5 rows with 3 cached give 3 DAO writes and 2
     * requests sharing a counter of 2. With nothing missing, refreshFromServer runs at once.
     */
    public void loadChannels(boolean isLoadMore) {
        PlaylistManager manager = PlaylistManager.getInstance(this.activity);
        String playlistId = manager.getActivePlaylistId();
        List<ChannelEntity> channelList = ((h) this.channelDao).x(playlistId);

        // With no stored rows nothing loads; a load-more call also stops the spinner.
        if (channelList.isEmpty()) {
            if (isLoadMore) {
                this.swipeRefresh.setRefreshing(false);
                return;
            }
            return;
        }
        // Only the load-more path shows the refresh spinner.
        if (isLoadMore) {
            this.swipeRefresh.setRefreshing(true);
        }
        ChannelCache cache = ChannelCache.INSTANCE;
        List<ChannelEntity> uncachedChannels = new ArrayList<>();

        if (cache.loaded) {
            for (ChannelEntity entity : channelList) {
                Channel channel = cache.getChannelById(entity.channel_id);
                if (channel != null) {
                    ChannelEntity savedEntity = ChannelEntity.entity(channel, entity.playlist_id);
                    savedEntity.saved_date = entity.saved_date;
                    savedEntity.sort_order = entity.sort_order;
                    if (entity.category_id != null && !entity.category_id.isEmpty()) {
                        savedEntity.category_id = entity.category_id;
                    }
                    ((h) this.channelDao).J(savedEntity);
                } else {
                    uncachedChannels.add(entity);
                }
            }
        } else {
            uncachedChannels.addAll(channelList);
        }

        if (uncachedChannels.isEmpty()) {
            refreshFromServer(isLoadMore);
            return;
        }

        // The API is created from settings.y(). A single AtomicInteger, starting at the number of
        // uncached rows, is shared by every callback.
        ApiInterface apiInterface = ApiClientFactory.createApi(this.settings.y());
        AtomicInteger remainingCount = new AtomicInteger(uncachedChannels.size());

        for (ChannelEntity entity : uncachedChannels) {
            apiInterface.getChannelDetail(entity.channel_id)
                    .enqueue(new ChannelDetailCallback(this, entity, remainingCount, isLoadMore));
        }
    }

    /**
     * Writes the on-screen order: each channel's index in channels is passed with its id and the
     * active playlist id to a blocking database write, one call per channel.
     */
    public void saveChannelOrder() {
        PlaylistManager pm = PlaylistManager.getInstance(this.activity);
        String playlistId = pm.getActivePlaylistId();
        for (int i = 0; i < this.channels.size(); i++) {
            String channelId = this.channels.get(i).channel_id;
            DBUtil.performBlocking((AppDatabase_Impl) ((h) this.channelDao).b_3, false, true,
                    new androidx.room.support.f(i, channelId, playlistId));
        }
    }

    /**
     * Looks the views up on each call and always resets the message to the no-favourite text.
     * Hiding uses GONE, so the empty view gives up its space.
     */
    public void showEmptyMessage(boolean z) {
        View findViewById = this.rootView.findViewById(R.id.lyt_no_favorite);
        TextView textView = this.rootView.findViewById(R.id.no_item_message);
        textView.setText(R.string.no_favorite_found);
        if (z) {
            findViewById.setVisibility(View.VISIBLE);
        } else {
            findViewById.setVisibility(View.GONE);
        }
    }

}
