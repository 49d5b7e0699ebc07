package app.bralatra.live.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * All modes open url when it is non-empty. Modes 0 and 1 finish when finish is true, and other
 * modes finish when it is false.
 */
public final class PaywallClickListener implements View.OnClickListener {

    public final int mode;

    public final boolean finish;
    public final String url;
    public final ActivityPaywall paywall;

    public PaywallClickListener(ActivityPaywall paywall, String url, boolean finish, int mode) {
        this.mode = mode;
        this.paywall = paywall;
        this.url = url;
        this.finish = finish;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (url != null && !url.isEmpty()) {
                    try {
                        // returnToSplash is set before startActivity, so it stays true even when no
                        // app can open the link and the exception is swallowed.
                        paywall.returnToSplash = true;
                        paywall.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        // no app available to open the link
                    }
                }
                // Finishing does not depend on whether the link opened.
                if (finish) {
                    paywall.finish();
                }
                break;
            case 1:
                if (url != null && !url.isEmpty()) {
                    try {
                        paywall.returnToSplash = true;
                        paywall.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        // no app available to open the link
                    }
                }
                if (finish) {
                    paywall.finish();
                }
                break;
            default:
                if (url != null && !url.isEmpty()) {
                    try {
                        paywall.returnToSplash = true;
                        paywall.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        // no app available to open the link
                    }
                }
                if (!finish) {
                    paywall.finish();
                }
                break;
        }
    }
}
