/*
 * Holds a status string and an Ads object. The Ads object stays null unless something assigns it.
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.Ads;

public class CallbackAds {
    public String status;
    public Ads ads = null;
}
