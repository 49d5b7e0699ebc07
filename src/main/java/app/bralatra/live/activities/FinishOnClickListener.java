/*
 * A click closes only the paywall activity with finish(), leaving the rest of the task in place,
 * unlike the back-press path that ends the whole affinity. Both mode values behave the same.
 */
package app.bralatra.live.activities;

import android.view.View;

/**
 * Click listener that closes the paywall screen.
 */
public final class FinishOnClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityPaywall paywall;

    public FinishOnClickListener(ActivityPaywall actPaywall, int i) {
        this.mode = i;
        this.paywall = actPaywall;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int defaultMode = ActivityPaywall.FIELD_DEFAULT_INT;
                // Control returns to whichever activity below the paywall is still on the back
                // stack.
                this.paywall.finish();
                return;
            default:
                int defaultMode2 = ActivityPaywall.FIELD_DEFAULT_INT;
                this.paywall.finish();
                return;
        }
    }
}
