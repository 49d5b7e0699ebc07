/*
 * Flat form of the paywall and announcement settings. It holds the same values that
 * CallbackBootstrap nests in its Paywall and Announcement classes, with the announcement fields
 * given an announcement_ prefix.
 */
package app.bralatra.live.callbacks;

public class CallbackPaywallConfig {
    public String status;
    /**
     * With no assigned values, the paywall is "off", the soft frequency is 3 and the texts are
     * empty.
     */
    public String mode = "off";
    public int soft_frequency = 3;
    public String title = "";
    public String message = "";
    public String button_text = "";
    public String url = "";
    public String contact_email = "";

    // Announcement
    public boolean announcement = false;
    public String announcement_title = "";
    public String announcement_message = "";
    public boolean announcement_dismissable = true;
    public int announcement_frequency = 1;
    public String announcement_button_text = "";
    public String announcement_url = "";
    public String announcement_button_text_2 = "";
    public String announcement_url_2 = "";

    // Paywall feature flags
    public boolean show_all_channels = true;
    public boolean kanaliim_enabled = false;

    // Contact info
    public String whatsapp_number;

    // Playlist URLs
    public String website_playlist_url;
    /**
     * Unlike the text fields above, the contact number and the two playlist URLs have no default
     * and stay null when unset.
     */
    public String demo_playlist_url;

}
