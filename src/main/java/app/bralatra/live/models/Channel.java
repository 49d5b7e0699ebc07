package app.bralatra.live.models;

import java.io.Serializable;

/**
 * A channel as the server, an M3U list or an Xtream server describes it. Gson fills the fields by
 * name; a channel made with no arguments has every field null and stands for an ad slot in lists.
 */
public class Channel implements Serializable {
    public String channel_id;
    public String channel_name;
    public String channel_image;
    public String channel_url;
    public String channel_description;
    public String channel_type;
    public String video_id;
    public String category_id;
    public String category_name;
    public String category_image;
    public String user_agent;
    public String is_featured;
}
