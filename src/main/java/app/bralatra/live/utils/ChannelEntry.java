package app.bralatra.live.utils;

/** Plain value holder for one channel entry. */
public final class ChannelEntry {
    /**
     * Public mutable fields with Java defaults: strings start null and position starts at 0.
     */
    public String title;
    public String group;
    public String logo;
    public String url;
    public String epg;
    public int position;
}
