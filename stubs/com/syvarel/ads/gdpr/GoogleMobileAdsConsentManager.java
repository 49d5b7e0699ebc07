// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. Consent is
// "not required": gathering completes at once with no error.
package com.syvarel.ads.gdpr;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.FormError;

public class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager instance;

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }
}
