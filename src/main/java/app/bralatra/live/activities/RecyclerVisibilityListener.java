/*
 * Makes the given RecyclerView visible when its completion callback fires, and every mode leads to
 * the same result.
 */
package app.bralatra.live.activities;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.listener.CompleteListener;

public final class RecyclerVisibilityListener implements CompleteListener {

    public final int mode;
    public final RecyclerView view;

    public RecyclerVisibilityListener(RecyclerView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0:
                // 0 is View.VISIBLE, and because all three branches set it, the mode stored at
                // construction has no effect on the outcome.
                view.setVisibility(0);
                break;
            case 1:
                view.setVisibility(0);
                break;
            default:
                view.setVisibility(0);
                break;
        }
    }
}
