/*
 * Dialog dismiss listener with no effect, given to the track selection dialog by
 * PlayerClickListener.
 */
package app.bralatra.live.activities;

import android.content.DialogInterface;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
      int unused = ActivityStreamPlayer.ZERO;
    }
}
