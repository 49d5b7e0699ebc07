// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. Consent is
// never required, so there is nothing to update.
package com.syvarel.ads.gdpr;

import android.app.Activity;

public class GDPR {

    public GDPR(Activity activity) {
    }

    public void updateGDPRConsentStatus(String adType, boolean debug, boolean legacyGdpr) {
    }
}
