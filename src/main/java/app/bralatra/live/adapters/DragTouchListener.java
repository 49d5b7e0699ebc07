package app.bralatra.live.adapters;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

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
            androidx.recyclerview.widget.b0 touchHelper = this.adapter.touchHelper;
            if (touchHelper == null) {
                // Without a touch helper the event is not consumed.
                return false;
            }
            // movement flags allow dragging up/down; start the drag only if the drag flags are set
            if ((androidx.recyclerview.widget.y.a(196611, touchHelper.r.getLayoutDirection()) & 0xff0000) != 0) {
                RecyclerView.ViewHolder holder = this.viewHolder;
                // The drag starts only if the row's parent is touchHelper.r.
                if (holder.itemView.getParent() == touchHelper.r) {
                    // Any previous VelocityTracker is recycled before a new one is obtained, so
                    // trackers are not left unreleased.
                    VelocityTracker tracker = touchHelper.t;
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    touchHelper.t = VelocityTracker.obtain();
                    touchHelper.i = 0.0f;
                    touchHelper.h = 0.0f;
                    touchHelper.p(holder, 2);
                }
            }
            // Touch-down is consumed even when no drag started.
            return true;
        }
        return false;
    }
}
