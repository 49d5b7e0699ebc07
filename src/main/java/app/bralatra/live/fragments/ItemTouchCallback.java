package app.bralatra.live.fragments;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;

import java.util.Collections;

/**
 * Drag callback for favorites. When a drag ends, it resets the moved view and saves the new order.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final FavoriteFragment fragment;

    public ItemTouchCallback(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Rows can be dragged up and down and never swiped (flags 0x30003, which DragTouchListener's
     * startDrag checks).
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Each step of a drag swaps the row with its neighbour in the shared channel list, as the
     * D-pad reorder in DragKeyListener does. The order is saved once, in clearView.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(this.fragment.channels, from, to);
        this.fragment.channelAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * A drag starts only from the drag handle shown in edit mode (DragTouchListener) or from the
     * D-pad (DragKeyListener), never from a long press on a row outside edit mode.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Object priorElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        // A previous elevation is restored only if a Float was stored. The tag is then cleared so
        // a recycled view cannot restore a stale value.
        if (priorElevation instanceof Float) {
            ViewCompat.setElevation(view, (float) priorElevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0);
        view.setTranslationY(0);
        // Saving here persists the order once per finished drag, not once per step.
        this.fragment.saveChannelOrder();
    }

}
