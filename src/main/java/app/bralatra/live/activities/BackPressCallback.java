/*
 * Back presses on the paywall call finishAffinity for every mode value. That closes the paywall
 * and each activity below it in the task that shares its affinity, so the app leaves rather than
 * returning to an earlier screen.
 */
package app.bralatra.live.activities;

import androidx.activity.OnBackPressedCallback;

/**
 * Back-press callback for ActivityPaywall: closes the whole task.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final int mode;
    public final ActivityPaywall paywall;

    public BackPressCallback(ActivityPaywall actPaywall, int i) {
        // Passing true makes the callback enabled from construction, so back presses route here
        // once it is registered.
        super(true);
        this.mode = i;
        this.paywall = actPaywall;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0:
                this.paywall.finishAffinity();
                return;
            default:
                this.paywall.finishAffinity();
                return;
        }
    }
}
