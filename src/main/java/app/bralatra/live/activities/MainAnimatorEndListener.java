/*
 * Runs a cleanup step when one of the main screen's animations ends, chosen by mode. Mode 0 posts
 * a Runnable to the exit button's queue, but only on a television. Mode 1 sets the custom dialog
 * layout to GONE (8), and any other mode does the same to the dim background.
 */
package app.bralatra.live.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.bralatra.live.utils.AppUtils;

public final class MainAnimatorEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final MainActivity activity;

    public MainAnimatorEndListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                if (AppUtils.isTelevision(mainActivity)) {
                    mainActivity.exitButton.post(new androidx.activity.e(this, 16));
                    return;
                }
                return;
            case 1:
                this.activity.customDialogLayout.setVisibility(8);
                return;
            default:
                this.activity.dimBackground.setVisibility(8);
                return;
        }
    }
}
