/*
 * Moves focus to the first focusable row of the favourite list, and points that row's left and up
 * focus at the navigation rail and the lyt_parent view. Position 0 is tried first. If it is not
 * bound or not focusable, the first bound and focusable holder among positions 0 to 9 gets focus
 * instead; if none qualifies, focus stays where it is.
 */
package app.bralatra.live.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;

public final class FocusRequestRunnable implements Runnable {
    public final int mode;
    public final FavoriteFragment fragment;

    public FocusRequestRunnable(FavoriteFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FavoriteFragment fv;
        // Mode 0 and every other mode run the same steps.
        switch (this.mode) {
            case 0: {
                fv = this.fragment;
                RecyclerView.ViewHolder vh = fv.recyclerView
                        .findViewHolderForAdapterPosition(0);
                // Holders exist only for laid-out rows, so this is null when the task runs before
                // row 0 has been drawn.
                if (vh != null && vh.itemView.isFocusable()) {
                    vh.itemView.requestFocus();
                    vh.itemView
                            .setNextFocusLeftId(R.id.navigation_rail);
                    vh.itemView
                            .setNextFocusUpId(R.id.lyt_parent);
                } else {
                    // The scan is capped by both the adapter size and ten: with 3 channels it
                    // checks positions 0 to 2, and with 50 channels it checks 0 to 9.
                    int limit = fv.channelAdapter.channels.size();
                    for (int i = 0; i < limit && i < 10; i++) {
                        RecyclerView.ViewHolder h = fv.recyclerView
                                .findViewHolderForAdapterPosition(
                                        i);
                        if (h != null
                                && h.itemView
                                .isFocusable()) {
                            h.itemView.requestFocus();
                            h.itemView
                                    .setNextFocusLeftId(
                                            R.id.navigation_rail);
                            h.itemView
                                    .setNextFocusUpId(
                                            R.id.lyt_parent);
                            break;
                        }
                    }
                }
                break;
            }
            // Same steps as case 0.
            default: {
                fv = this.fragment;
                RecyclerView.ViewHolder vh =
                        fv.recyclerView.findViewHolderForAdapterPosition(0);
                if (vh != null && vh.itemView.isFocusable()) {
                    vh.itemView.requestFocus();
                    vh.itemView
                            .setNextFocusLeftId(R.id.navigation_rail);
                    vh.itemView
                            .setNextFocusUpId(R.id.lyt_parent);
                } else {
                    int limit = fv.channelAdapter.channels.size();
                    for (int i = 0; i < limit && i < 10; i++) {
                        RecyclerView.ViewHolder h = fv.recyclerView
                                .findViewHolderForAdapterPosition(
                                        i);
                        if (h != null
                                && h.itemView
                                .isFocusable()) {
                            h.itemView.requestFocus();
                            h.itemView
                                    .setNextFocusLeftId(
                                            R.id.navigation_rail);
                            h.itemView
                                    .setNextFocusUpId(
                                            R.id.lyt_parent);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
}
