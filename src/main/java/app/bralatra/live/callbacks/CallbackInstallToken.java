/*
 * Holds the status, message and token fields of an install-token response, plus contact and
 * playlist URL strings. All of them default to null.
 */
package app.bralatra.live.callbacks;

public class CallbackInstallToken {
    public String status;
    public String message;
    public String token;
    public String whatsapp_number;
    public String website_playlist_url;
    public String demo_playlist_url;
}
