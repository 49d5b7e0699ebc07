/*
 * Answers a splash dialog button by loading the playlist at the stored URL under the stored name,
 * and both branches of the mode switch do the same.
 */
package app.bralatra.live.activities;

import android.content.DialogInterface;

public final class SplashDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivitySplash splash;
    public final String url;
    public final String name;

    public SplashDialogListener(ActivitySplash splash, String url, String name, int mode) {
        this.mode = mode;
        this.splash = splash;
        this.url = url;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The url and name are handed to loadPlaylist as they are, with no null or empty
                // check here.
                splash.loadPlaylist(url, name);
                break;
            default:
                splash.loadPlaylist(url, name);
                break;
        }
    }
}
