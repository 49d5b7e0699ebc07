/*
 * Requests the next page from a ChannelAdapter's listener as a staggered grid scrolls. Each
 * onScrolled call finds the furthest visible position across all spans. Once that equals the last
 * index of the adapter's items, it passes items.size() divided by 12 or 13 to
 * listener.onPositionChange. Nothing is sent while the adapter's isLoadingMore is true or its
 * listener is null.
 */
package app.bralatra.live.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.bralatra.live.utils.AppUtils;

import java.util.ArrayList;

/**
 * Triggers pagination when the last card in the grid becomes visible.
 */
public final class GridScrollListener extends RecyclerView.OnScrollListener {

    public final ChannelAdapter adapter;
    public final StaggeredGridLayoutManager staggeredLayoutManager;

    public GridScrollListener(ChannelAdapter adapter, StaggeredGridLayoutManager staggeredLayoutManager) {
        this.adapter = adapter;
        this.staggeredLayoutManager = staggeredLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        ChannelAdapter hostAdapter = adapter;
        androidx.emoji2.viewsintegration.a prefsHelper = hostAdapter.prefsHelper;
        Context context = hostAdapter.context;
        ArrayList items = hostAdapter.items;
        StaggeredGridLayoutManager layoutManager = staggeredLayoutManager;
        int spanCount = layoutManager.getSpanCount();
        int[] lastPositions = new int[spanCount];

        // Last visible position of each span
        layoutManager.findLastVisibleItemPositions(lastPositions);
        // Spans end at different positions, so the maximum is taken: for example, [10, 11] gives
        // 11, which is the last index when there are 12 items.
        int lastVisible = lastPositions[0];
        for (int i = 0; i < spanCount; i++) {
            if (lastVisible < lastPositions[i]) {
                lastVisible = lastPositions[i];
            }
        }
        if (hostAdapter.isLoadingMore || lastVisible != items.size() - 1) return;
        if (hostAdapter.listener == null) return;
        // Operator precedence reads this as leanback, or (TV and prefsHelper.k() false); either
        // case uses 12.
        if (AppUtils.isLeanbackDevice(context) || AppUtils.isTelevision(context) && !prefsHelper.k()) {
             int divisor = 12;
             int lastPos = items.size() / divisor;
            hostAdapter.listener.onPositionChange(lastPos);
            return;
        }
        // The page size differs when one of these ad networks is configured
        String adType = prefsHelper.m();
        int divisor;
        switch (adType) {
            case "applovin_max":
            case "applovin_discovery":
            case "fan":
            case "admob":
            case "facebook":
            case "google_ad_manager":
            case "applovin":
            case "startapp":
            case "wortise":
                divisor = 13;
                break;
            default:
                divisor = 12;
                break;
        }
         // This is integer division: 24 items give 2 with divisor 12 but 1 with divisor 13.
         int lastPos = items.size() / divisor;
        hostAdapter.listener.onPositionChange(lastPos);
    }
}
