package app.bralatra.live.adapters;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts a drag when the handle is pressed.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final ChannelPostAdapter adapter;
    public final RecyclerView.ViewHolder viewHolder;

    public DragTouchListener(ChannelPostAdapter channelPostAdapter, RecyclerView.ViewHolder viewHolder) {
        this.adapter = channelPostAdapter;
        this.viewHolder = viewHolder;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Only touch-down is handled; every other action returns false.
        if (event.getAction() == 0) { // ACTION_DOWN
            ItemTouchHelper touchHelper = this.adapter.touchHelper;
            if (touchHelper == null) {
                // Without a touch helper the event is not consumed.
                return false;
            }
            // startDrag checks the callback's movement flags (dragging up/down) and that the row
            // belongs to the helper's RecyclerView before it picks the row up.
            RecyclerView.ViewHolder holder = this.viewHolder;
            touchHelper.startDrag(holder);
            // Touch-down is consumed even when no drag started.
            return true;
        }
        return false;
    }
}
