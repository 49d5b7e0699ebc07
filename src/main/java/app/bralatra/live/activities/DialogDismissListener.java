package app.bralatra.live.activities;

import android.content.DialogInterface;

/**
 * Dialog button handler chosen by mode. Modes 0 through 3 only dismiss the dialog; any other mode
 * (ads SDK internals, dropped) does nothing.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                int flag0 = ActivitySettings.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 1:
                int flag1 = ActivitySettings.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 2:
                int flag2 = ActivitySettings.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 3:
                int flag3 = ActivitySettings.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            default:
                // Other modes belonged to the syvarel ads SDK's own dialog (CheckStatus.f); no app
                // code uses them.
                return;
        }
    }
}
