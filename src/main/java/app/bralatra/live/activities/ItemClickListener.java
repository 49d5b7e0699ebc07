/*
 * Routes a row click to one of three adapters by mode: 0 selects a category in the player, 1 plays
 * a channel, and any other mode schedules a delayed task for a SelectableStringAdapter.
 */
package app.bralatra.live.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.adapters.SelectableStringAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    /**
     * Captured when the listener is made, so it is the row's index at bind time, not at click
     * time.
     */
    public final int position;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((CategoryAdapter) adapter).clickListener.player.selectCategoryAndChannel(position, false);
                break;
            case 1:
                ((ChannelOverlayAdapter) adapter).listener.player.playChannelAt(position);
                break;
            default: {
                SelectableStringAdapter adapter2 = (SelectableStringAdapter) adapter;
                int pos = position;
                // The task runs on the main thread 200 ms after the click.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new androidx.core.content.res.m(pos, 2, adapter2), 200L);
                break;
            }
        }
    }
}
