/*
 * Handles dialog clicks by action code. Under code 0, the clicked item index picks one of three
 * ways to add a playlist from MainActivity. Under code 1, any button closes the app. The target is
 * stored as Object so that one class can serve both kinds of owner.
 */
package app.bralatra.live.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Action 0 expects a MainActivity and 1 a RecentFragment; a wrong target type throws
 * ClassCastException. Other actions do nothing.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        Object obj = this.target;
        switch (i2) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj;
                // Index 0 opens the URL dialog, 1 starts ActivityAddPlaylist and 2 opens the file
                // picker; any other index does nothing.
                if (i == 0) {
                    mainActivity.showOpenUrlDialog();
                    return;
                }
                if (i == 1) {
                    mainActivity.startActivity(new Intent(mainActivity, ActivityAddPlaylist.class));
                    return;
                } else {
                    if (i == 2) {
                        mainActivity.openFilePicker();
                        return;
                    }
                    return;
                }
            case 1:
                app.bralatra.live.fragments.RecentFragment recentFragment = (app.bralatra.live.fragments.RecentFragment) obj;
                // The clicked index is ignored here. finish runs first, then System.exit(0) ends
                // the whole process, including any other activities still open.
                recentFragment.activity.finish();
                System.exit(0);
                return;
            default:
                return;
        }
    }
}
