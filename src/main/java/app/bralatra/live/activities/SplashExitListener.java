/*
 * Closes the splash screen from a dialog button by finishing the activity and then ending the
 * process with System.exit(0). Every mode takes this same path.
 */
package app.bralatra.live.activities;

import android.content.DialogInterface;

public final class SplashExitListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivitySplash splash;

    public SplashExitListener(ActivitySplash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                splash.finish();
                // System.exit stops the whole process right after finish, so lifecycle callbacks
                // that finish would normally trigger may not get to run.
                System.exit(0);
                break;
            case 1:
                splash.finish();
                System.exit(0);
                break;
            case 2:
                splash.finish();
                System.exit(0);
                break;
            default:
                splash.finish();
                System.exit(0);
                break;
        }
    }
}
