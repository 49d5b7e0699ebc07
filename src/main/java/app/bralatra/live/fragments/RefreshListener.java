package app.bralatra.live.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final CategoryFragment fragment;

    public RefreshListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Clear current list and reload from active playlist
        fragment.categoryAdapter.categories = new ArrayList<>();
        // Notifying right after emptying the list keeps stale rows from staying on screen while
        // categories reload.
        fragment.categoryAdapter.notifyDataSetChanged();
        // Reloads from the active playlist through the same path as the first load and retry.
        fragment.showLoading();
    }
}
