package app.bralatra.live.utils;

/** Plain value holder for one channel entry. */
public final class ChannelEntry {
    /**
     * Public mutable fields with Java defaults: strings start null and position starts at 0.
     * For an Xtream series episode (filled by the get_series_info loader, read by EpisodeAdapter
     * and the episode click) the roles are: title = episode id, url = episode title, position =
     * episode number, epg = container extension, logo = image URL, group = stream URL.
     */
    public String title;
    public String group;
    public String logo;
    public String url;
    public String epg;
    public int position;
}
