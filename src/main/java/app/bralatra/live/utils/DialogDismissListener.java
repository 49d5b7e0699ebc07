/*
 * Clears the owner's bottomSheetDialog when the sheet is dismissed, so AppUtils holds no reference
 * to a closed sheet.
 */
package app.bralatra.live.utils;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AppUtils owner;

    public DialogDismissListener(AppUtils owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
       this.owner.bottomSheetDialog = null;
    }
}
