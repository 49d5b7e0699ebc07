/*
 * Scroll listener tied to a ChannelPostAdapter and its LinearLayoutManager. On each scroll event
 * it reads the first visible position and the adapter's channel count.
 */
package app.bralatra.live.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelPostAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public InfiniteScrollListener(ChannelPostAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no item is laid out.
        int visibleItemCount = layoutManager.findFirstVisibleItemPosition();

        // channels must already be set on the adapter, or this throws during scrolling.
        int totalItemCount = adapter.channels.size();
    }
}
