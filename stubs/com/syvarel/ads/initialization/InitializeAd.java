// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. The builder
// keeps nothing and build() starts no ad network.
package com.syvarel.ads.initialization;

import android.app.Activity;

public class InitializeAd {

    public InitializeAd(Activity activity) {
    }

    public InitializeAd setAdStatus(String adStatus) {
        return this;
    }

    public InitializeAd setAdNetwork(String adNetwork) {
        return this;
    }

    public InitializeAd setBackupAdNetwork(String backupAdNetwork) {
        return this;
    }

    public InitializeAd setAppLovinSdkKey(String appLovinSdkKey) {
        return this;
    }

    public InitializeAd setStartappAppId(String startappAppId) {
        return this;
    }

    public InitializeAd setUnityGameId(String unityGameId) {
        return this;
    }

    public InitializeAd setIronSourceAppKey(String ironSourceAppKey) {
        return this;
    }

    public InitializeAd setApplicationId(String applicationId) {
        return this;
    }

    public InitializeAd setDebug(boolean debug) {
        return this;
    }

    public void build() {
    }
}
