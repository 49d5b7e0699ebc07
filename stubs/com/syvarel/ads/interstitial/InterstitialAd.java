// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. No
// interstitial is ever loaded, so show() has nothing to show.
package com.syvarel.ads.interstitial;

import android.app.Activity;

public class InterstitialAd {

    public InterstitialAd(Activity activity) {
    }

    public InterstitialAd setAdStatus(String adStatus) {
        return this;
    }

    public InterstitialAd setAdNetwork(String adNetwork) {
        return this;
    }

    public InterstitialAd setBackupAdNetwork(String backupAdNetwork) {
        return this;
    }

    public void build() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
