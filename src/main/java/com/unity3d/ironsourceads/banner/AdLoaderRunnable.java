/*
 * Queues a load request for later. When run executes, it passes the stored request to the b method
 * of the banner, interstitial or rewarded loader chosen by type.
 */
package com.unity3d.ironsourceads.banner;

import com.ironsource.dn;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoaderRunnable implements Runnable {
    public final dn request;
    public final int type;

    public AdLoaderRunnable(dn request, int type) {
        this.type = type;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BannerAdLoader.b(this.request);
                return;
            case 1:
                InterstitialAdLoader.b(this.request);
                return;
            // Any type other than 0 or 1 loads a rewarded ad.
            default:
                RewardedAdLoader.b(this.request);
                break;
        }
    }
}
