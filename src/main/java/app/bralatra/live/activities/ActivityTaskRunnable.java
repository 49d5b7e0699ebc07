/*
 * Runs one deferred UI step chosen by mode, casting target to the type that mode expects. Modes 0
 * and 1 set the swipe-refresh indicator from flag, then show and start a shimmer placeholder: mode
 * 0 on a category detail screen, mode 1 on a category fragment. Mode 2 reports an interstitial
 * event through AdEventReporter for an activity reached through target. Other modes do nothing.
 */
package app.bralatra.live.activities;

import android.app.Activity;

import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.utils.AdEventReporter;

public final class ActivityTaskRunnable implements Runnable {
    public final boolean flag;
    public final int mode;
    public final Object target;

    public ActivityTaskRunnable(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean loaded;
        boolean hasFocus;
        switch (this.mode) {
            case 0:
                ActivityCategoryDetail activityCategoryDetail = (ActivityCategoryDetail) this.target;
                boolean refreshing = this.flag;
                activityCategoryDetail.swipeRefresh.setRefreshing(refreshing);
                activityCategoryDetail.shimmerView.setVisibility(0);
                activityCategoryDetail.shimmerView.startShimmer();
                return;
            case 1:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                boolean fragmentRefreshing = this.flag;
                categoryFragment.swipeRefresh.setRefreshing(fragmentRefreshing);
                categoryFragment.shimmerLayout.setVisibility(0);
                categoryFragment.shimmerLayout.startShimmer();
                return;
            case 2:
                Activity activity = (Activity) ((com.google.android.gms.internal.consent_sdk.d) this.target).a_4;
                if (activity.hasWindowFocus()) {
                    hasFocus = true;
                } else {
                    hasFocus = false;
                }
                // Loaded is true only when flag is set and the activity lacks window focus. For
                // example, flag true with no focus reports code -1 with "loaded"; any other
                // combination reports code 3 with "no_fill".
                if (this.flag && !hasFocus) {
                    loaded = true;
                } else {
                    loaded = false;
                }
                new AdEventReporter(activity).reportEvent(loaded ? -1 : 3, loaded ? "loaded" : "no_fill", "interstitial");
                return;
            default:
                // Modes 3 (AppLovin l4), 4 (ExoPlayer AudioRendererEventListener.EventDispatcher)
                // and the old default (Start.io adsbase.c) were SDK internals; no app code uses
                // them.
                return;
        }
    }
}
