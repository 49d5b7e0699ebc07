// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. No banner is
// ever loaded.
package com.syvarel.ads.banner;

import android.app.Activity;

public class BannerAd {

    public BannerAd(Activity activity) {
    }

    public BannerAd setAdStatus(String adStatus) {
        return this;
    }

    public BannerAd setAdNetwork(String adNetwork) {
        return this;
    }

    public BannerAd setBackupAdNetwork(String backupAdNetwork) {
        return this;
    }

    public void build() {
    }

    public void destroyAndDetachBanner() {
    }
}
