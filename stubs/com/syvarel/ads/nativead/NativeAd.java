// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. No native ad
// is ever loaded.
package com.syvarel.ads.nativead;

import android.app.Activity;

public class NativeAd {

    public NativeAd(Activity activity) {
    }

    public NativeAd setAdStatus(String adStatus) {
        return this;
    }

    public NativeAd setAdNetwork(String adNetwork) {
        return this;
    }

    public NativeAd setBackupAdNetwork(String backupAdNetwork) {
        return this;
    }

    public NativeAd setNativeAdStyle(String nativeAdStyle) {
        return this;
    }

    public void build() {
    }
}
