/*
 * Shows the active playlist's categories in a three-column staggered grid, and switches between a
 * loading shimmer, the grid, an empty message and a failure panel with a retry button. showLoading
 * resets the panels, starts the refresh indicator and posts a task to run one second later.
 * showCategories and showLoadError each end the indicator with a result. lastPlaylistKey records
 * which playlist the shown list came from, and onResume compares it with the active playlist to
 * decide whether to reload. buildCategories is a static helper that groups channels into Category
 * entries and uses no view state.
 */
package app.bralatra.live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityTaskRunnable;
import app.bralatra.live.adapters.CategoryAdapter;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;

public class CategoryFragment extends Fragment {

    public AppCompatActivity activity;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    /**
     * Built in onCreateView; the value its z() returns picks which shimmer placeholder is shown.
     */
    public com.google.android.gms.internal.appset.h appSetClient;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Cancelled in onDestroyView, but only once it has been executed.
     */
    public Call categoryCall = null;
    /**
     * Active playlist id captured in showCategories. It stays null until categories have been
     * shown once, so onResume skips its playlist-change check before then.
     */
    public String lastPlaylistKey = null;

    /** Builds categories from the playlist's channels (no server round-trip). */
    public static ArrayList<Category> buildCategories(List<Channel> channels) {
        // LinkedHashMap keeps categories in the order their first channel appears, and keying by
        // id merges every channel of one category into a single entry. A null channels list throws
        // NullPointerException at the loop.
        LinkedHashMap<String, Category> map = new LinkedHashMap<>();
        for (Channel ch : channels) {
            // category_id wins, and category_name is the fallback key, so a channel that has only
            // a name is grouped by that name.
            String id = ch.category_id != null ? ch.category_id : ch.category_name;
            String name = ch.category_name != null ? ch.category_name : "Other";
            // Channels without any category information are grouped under the fallback name
            if (id == null) id = name;
            if (!map.containsKey(id)) {
                Category c = new Category();
                try {
                    // Numeric keys keep their value, e.g. "12" gives cid 12. Any other key, e.g.
                    // "Sports", gets its String hash masked with 0x7fffffff, which clears the sign
                    // bit so this branch never gives a negative cid.
                    c.cid = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    c.cid = id.hashCode() & 0x7fffffff;
                }
                // When several channels share an id, the name from the first of them is kept.
                c.category_name = name;
                map.put(id, c);
            }
            // Runs for every channel, including the one that created the entry, so three channels
            // with id "12" raise channel_count by three from the new Category's starting value.
            map.get(id).channel_count++;
        }
        return new ArrayList<>(map.values());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            String currentKey = app.bralatra.live.utils.PlaylistManager.getInstance(activity).getActivePlaylistId();
            // A null currentKey differs from any recorded key, so it also triggers a reload.
            if (lastPlaylistKey != null && !lastPlaylistKey.equals(currentKey)) {
                // Playlist changed while we were away — refresh now
                showLoading();
            } else if (categoryAdapter != null && categoryAdapter.categories.size() == 0) {
                // An empty adapter, for example after a failed load, reloads even when the
                // playlist is unchanged.
                showLoading();
            }
            // Repaint the loaded categories
            if (categoryAdapter != null && categoryAdapter.categories.size() > 0)
                categoryAdapter.notifyDataSetChanged();
        }
    }

    public void showCategories(List<Category> categories) {
        // Recorded only here, on success, so a later onResume compares against the playlist this
        // list belongs to.
        lastPlaylistKey = app.bralatra.live.utils.PlaylistManager.getInstance(activity).getActivePlaylistId();
        categoryAdapter.categories = categories;
        categoryAdapter.notifyDataSetChanged();
        setRefreshing(false);
        // Only the empty case touches the empty panel here; a non-empty result relies on
        // showLoading having already hidden it.
        if (categories.size() == 0) showEmptyState(true);
        if (app.bralatra.live.utils.AppUtils.isTelevision(activity)) {
            // On television devices only, FragmentTask mode 1 is posted to the RecyclerView to run
            // 100 ms after the list is set.
            recyclerView.postDelayed(new FragmentTask(this, 1), 100);
        }
    }

    public void showLoadError() {
        // getString needs the fragment to be attached, so a result that arrives after the fragment
        // has left its activity is dropped here.
        if (!isAdded()) return;
        setRefreshing(false);
        // The message depends on connectivity at the moment the error is shown, not when the
        // request was made.
        if (app.bralatra.live.utils.AppUtils.hasInternet(activity)) {
            showFailedState(getString(R.string.failed_text), true);
        } else {
            showFailedState(getString(R.string.no_internet_text), true);
        }
    }

    public void showLoading() {
        // Order matters for the grid's visibility: both helpers set the RecyclerView, and
        // showEmptyState(false) runs last, which leaves it visible.
        showFailedState("", false);
        setRefreshing(true);
        showEmptyState(false);
        // Uses a main-looper Handler, not a view, so the one-second delay does not depend on the
        // view staying attached.
        new Handler(Looper.getMainLooper()).postDelayed(new FragmentTask(this, 0), 1000);
    }

    public void showFailedState(String message, boolean show) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed_category);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // Rebound on every call; retry goes through the same showLoading path as the first load.
        rootView.findViewById(R.id.failed_retry).setOnClickListener(view -> showLoading());
    }

    public void showEmptyState(boolean isEmptyList) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item_category);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_category_found);
        if (isEmptyList) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    public void setRefreshing(final boolean refreshing) {
        if (refreshing) {
            // Turning on is handed to ActivityTaskRunnable through the layout's message queue, so
            // it runs later. Turning off applies at once and also hides and stops the shimmer.
            swipeRefresh.post(new ActivityTaskRunnable(1, this, refreshing));
        } else {
            swipeRefresh.setRefreshing(refreshing);
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity. Every later method
        // uses this field, so they all assume onAttach has run first.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        appSetClient = new com.google.android.gms.internal.appset.h(activity, 10);

        // shimmer layout
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
        View shimmerList = rootView.findViewById(R.id.lyt_shimmer_category_list);
        View shimmerGrid2 = rootView.findViewById(R.id.lyt_shimmer_category_grid2);
        View shimmerGrid3 = rootView.findViewById(R.id.lyt_shimmer_category_grid3);
        // z() is read again for each test. 0 shows the list placeholder, 1 the two-column grid and
        // 2 the three-column grid; any other value leaves all three as inflated.
        if (appSetClient.z() == 0) {
            shimmerList.setVisibility(View.VISIBLE);
            shimmerGrid2.setVisibility(View.GONE);
            shimmerGrid3.setVisibility(View.GONE);
        } else if (appSetClient.z() == 1) {
            shimmerList.setVisibility(View.GONE);
            shimmerGrid2.setVisibility(View.VISIBLE);
            shimmerGrid3.setVisibility(View.GONE);
        } else if (appSetClient.z() == 2) {
            shimmerList.setVisibility(View.GONE);
            shimmerGrid2.setVisibility(View.GONE);
            shimmerGrid3.setVisibility(View.VISIBLE);
        }

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_category);
        swipeRefresh.setColorSchemeResources(R.color.color_light_primary);
        // The pull gesture is off, so the refreshing state is driven only from code.
        swipeRefresh.setEnabled(false);
        recyclerView = rootView.findViewById(R.id.recyclerViewCategory);

        // The column count resource is read but the layout uses a fixed span of 3
        activity.getResources().getInteger(R.integer.category_grid_columns);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        int spacing = getResources().getDimensionPixelOffset(R.dimen.grid_space_category);
        // Paddings are given in dp: at density 2.0 the top becomes 112 px and the bottom 160 px.
        // clipToPadding false lets rows scroll through the padded areas.
        int topPad = (int)(56 * getResources().getDisplayMetrics().density);
        int bottomPad = (int)(80 * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(spacing, topPad, spacing, bottomPad);
        recyclerView.setClipToPadding(false);

        AppCompatActivity context = this.activity;
        ArrayList<Category> categories = new ArrayList<>();
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.categories = categories;
        adapter.activity = context;
        adapter.settings = new com.google.android.gms.internal.appset.h(context, 10);
        categoryAdapter = adapter;
        recyclerView.setAdapter(adapter);
        // The adapter and the SwipeRefreshLayout each get their own RefreshListener bound to this
        // fragment.
        categoryAdapter.listener = new RefreshListener(this);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The first load starts as soon as the view is built; the grid stays visible and empty
        // until a result arrives.
        showLoading();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setRefreshing(false);
        // A call that was never executed is left alone; only one that has already been sent is
        // cancelled.
        if (categoryCall != null && categoryCall.isExecuted()) {
            categoryCall.cancel();
        }
        shimmerLayout.stopShimmer();
    }

}
