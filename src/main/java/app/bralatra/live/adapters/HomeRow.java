/*
 * Holds one home list entry: a title, subtitle, header icon reference and channels, all fixed at
 * construction. isBanner and isAd start false and are set later; HomeAdapter checks isAd first.
 */
package app.bralatra.live.adapters;

import app.bralatra.live.models.Channel;

import java.util.List;

public final class HomeRow {
    public final String title;
    public final String subtitle;
    public final String iconUrl;          // used for the icon in row headers
    public final List<Channel> channels;
    public boolean isBanner;
    public boolean isAd;

    public HomeRow(String title, String subtitle, String iconUrl, List<Channel> channels) {
        this.title    = title;
        this.subtitle = subtitle;
        this.iconUrl  = iconUrl;
        this.channels = channels;
    }
}
