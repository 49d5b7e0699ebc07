package app.bralatra.live.fragments;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Handles Up on the first grid row. Rows below it keep normal focus movement.
 */
public final class GridTopKeyListener implements View.OnKeyListener {
    public final GridTopAttachListener holder;

    public GridTopKeyListener(GridTopAttachListener holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        FavoriteFragment fv = holder.fragment;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int pos = fv.recyclerView.getChildAdapterPosition(view);
            if (pos >= 0) {
                GridLayoutManager lm = (GridLayoutManager) fv.recyclerView.getLayoutManager();
                // Adapter positions below the span count form the first row; with a span of 3 that
                // is 0, 1 and 2. A null layout manager counts as one column. The cast throws if
                // the manager is not a GridLayoutManager.
                int span = lm != null ? lm.getSpanCount() : 1;
                // Pressing up on the first row reloads the channels
                if (pos < span) {
                    // Up on the first row is always consumed. The reload is skipped while
                    // swipeRefresh is already refreshing.
                    if (!fv.swipeRefresh.isRefreshing()) fv.loadChannels(true);
                    return true;
                }
            }
        }
        return false;
    }
}
