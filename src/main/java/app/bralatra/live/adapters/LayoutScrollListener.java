/*
 * Scroll listener tied to a ChannelListAdapter and a LinearLayoutManager. Each onScrolled call
 * passes the event to the base class and queries the first visible position and the item count,
 * but keeps neither value.
 */
package app.bralatra.live.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class LayoutScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelListAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public LayoutScrollListener(ChannelListAdapter channelListAdapter, LinearLayoutManager linearLayoutManager) {
        super();
        this.adapter = channelListAdapter;
        this.layoutManager = linearLayoutManager;
    }

    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        this.layoutManager.findFirstVisibleItemPosition();
        this.adapter.items.size();
    }
}
