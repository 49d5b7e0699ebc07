/*
 * Click listener whose body has no effect, for views that need a listener that does nothing.
 */
package app.bralatra.live.activities;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int it = MainActivity.DEFAULT_STATE;
    }
}
