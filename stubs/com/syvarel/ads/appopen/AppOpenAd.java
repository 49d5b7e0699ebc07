// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. No app-open
// ad is ever loaded or shown: every show reports completion at once, so the app's flow goes on.
package com.syvarel.ads.appopen;

import android.app.Activity;

import com.syvarel.ads.listener.OnShowAdCompleteListener;

public class AppOpenAd {

    public static boolean isAppOpenAdLoaded = false;

    public AppOpenAd() {
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        listener.onShowAdComplete();
    }

    public void show(OnShowAdCompleteListener listener) {
        listener.onShowAdComplete();
    }

    public void destroyOpenAd() {
        isAppOpenAdLoaded = false;
    }
}
