/*
 * Click listener for ActivityRedirect: action 0 closes the screen, and any other action opens
 * redirectUrl with a VIEW intent and then closes it. Both closing paths clear the static
 * AppOpenAd.isAppOpenAdLoaded flag that MainActivityCallbacks checks before showing an app-open
 * ad.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.bralatra.live.R;

import com.syvarel.ads.appopen.AppOpenAd;

public final class RedirectClickListener implements View.OnClickListener {

    public final int action;
    public final ActivityRedirect activity;

    public RedirectClickListener(ActivityRedirect activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                int it = ActivityRedirect.FIELD_DEFAULT_INT;
                activity.finish();
                AppOpenAd.isAppOpenAdLoaded = false;
                break;
            }
            default: {
                // redirectUrl must not be null; an empty string keeps the screen open and shows an
                // error snackbar, where -1 is Snackbar.LENGTH_SHORT.
                if (activity.redirectUrl.equals("")) {
                    com.google.android.material.snackbar.Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.redirect_error), -1).show();
                    return;
                }
                // startActivity throws if no app can handle the Uri, and in that case finish() and
                // the flag reset never run.
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(activity.redirectUrl));
                activity.startActivity(browserIntent);
                activity.finish();
                AppOpenAd.isAppOpenAdLoaded = false;
                break;
            }
        }
    }
}
