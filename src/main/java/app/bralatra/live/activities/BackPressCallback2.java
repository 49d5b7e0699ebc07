/*
 * Back-press callback with an empty handler, so while it is enabled it takes each back press and
 * does nothing.
 */
package app.bralatra.live.activities;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback2 extends OnBackPressedCallback {
    public BackPressCallback2(boolean z) {
        super(z);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
