/*
 * Holds one combined response: status, app, settings, ads, license, paywall and announcement
 * objects, plus lists of categories, channels and website playlists. The object fields start null.
 * The lists start empty, so code that walks them without a null check works when no values are
 * set.
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.Ads;
import app.bralatra.live.models.App;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.License;
import app.bralatra.live.models.Settings;

import java.util.ArrayList;
import java.util.List;

public class CallbackBootstrap {
    public String status;

    public App app = null;

    public Settings settings = null;

    public Ads ads = null;

    public License license = null;

    public Paywall paywall = null;

    public Announcement announcement = null;

    public List<Category> categories = new ArrayList<>();

    public List<Channel> channels = new ArrayList<>();

    public List<WebsitePlaylist> website_playlists = new ArrayList<>();

    /**
     * Paywall settings. Mode defaults to "off" with soft_frequency 3, and all channels are shown
     * unless a value overrides it.
     */
    public static class Paywall {
        public String mode = "off";
        public int soft_frequency = 3;
        public String title = "";
        public String message = "";
        public String button_text = "";
        public String url = "";
        public String contact_email = "";
        public boolean show_all_channels = true;
        public boolean kanaliim_enabled = false;
        public String whatsapp_number = "";
        public String website_playlist_url = "";
        public String demo_playlist_url = "";
    }

    /**
     * Announcement settings. Announcements are disabled by default, dismissable, shown with
     * frequency 1, and can carry up to two buttons.
     */
    public static class Announcement {
        public boolean enabled = false;
        public boolean maintenance_mode = false;
        public String title = "";
        public String message = "";
        public boolean dismissable = true;
        public int frequency = 1;
        public String button_text = "";
        public String button_url = "";
        public String button_text_2 = "";
        public String button_url_2 = "";
    }

    /**
     * One playlist entry: a numeric id, an m3u URL and a display name.
     */
    public static class WebsitePlaylist {
        public int id;
        public String m3u_url = "";
        public String playlist_name = "";
    }
}
