/*
 * Gives focus to MainActivity's first channel the next time channelList lays out, then stops
 * listening. In mode 0 the activity is reached through the target object.
 */
package app.bralatra.live.activities;

import android.view.View;

public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public ViewLayoutListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int left2, int top2, int right2, int bottom2) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) ((androidx.constraintlayout.widget.g) this.target).d_3;
                // Removing the listener first makes this a one-shot handler, so later layouts of
                // channelList do not move focus back to the first child.
                mainActivity.channelList.removeOnLayoutChangeListener(this);
                View view = mainActivity.channelList.getChildAt(0);
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            case 1:
                throw null;
            default:
                return;
        }
    }
}
