package app.bralatra.live.models;

import java.io.Serializable;

/**
 * A channel category. cid -1 (all) and -2 (favorites) are reserved for the lists the app builds
 * itself; only categories with show_overlay 1 are listed in the player overlay.
 */
public class Category implements Serializable {
    public int cid;
    public String category_id;
    public String category_name;
    public String category_image;
    public int show_overlay;
    public int channel_count;
}
