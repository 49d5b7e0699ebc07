/*
 * Runs one step the next time MainActivity's channelList changes layout, then unregisters itself
 * so it fires only once. Mode 0 posts follow-up work to the list's message queue. Any other mode
 * gives focus to the list's first child.
 */
package app.bralatra.live.activities;

import android.view.View;

public final class MainLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final MainActivity activity;

    public MainLayoutChangeListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int left2, int top2, int right2, int bottom2) {
        switch (this.mode) {
            case 0:
                MainActivity activity = this.activity;
                activity.channelList.removeOnLayoutChangeListener(this);
                // Posting defers the work until the current layout pass has finished.
                activity.channelList.post(new androidx.activity.e(this, 17));
                return;
            default:
                MainActivity mainActivity = this.activity;
                mainActivity.channelList.removeOnLayoutChangeListener(this);
                View view = mainActivity.channelList.getChildAt(0);
                // An empty list has no child at index 0, so nothing receives focus.
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
        }
    }
}
