package app.bralatra.live.fragments;

import android.view.View;

import androidx.core.view.r0;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y;

import app.bralatra.live.R;

/**
 * Drag callback for favorites. When a drag ends, it resets the moved view and saves the new order.
 */
public final class ItemTouchCallback extends y {
    public final FavoriteFragment fragment;

    public ItemTouchCallback(FavoriteFragment fragment) {
        this.fragment = fragment;
        a = -1;
    }

    public final void clearView(RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Object priorElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        // A previous elevation is restored only if a Float was stored. The tag is then cleared so
        // a recycled view cannot restore a stale value.
        if (priorElevation instanceof Float) {
            r0.s(view, (float) priorElevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0);
        view.setTranslationY(0);
        // Saving here persists the order once per finished drag, not once per step.
        this.fragment.saveChannelOrder();
    }

}
