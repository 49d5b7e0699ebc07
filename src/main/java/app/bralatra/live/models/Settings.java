/*
 * Settings from get_config; h.S saves all four of these fields to preferences.
 */
package app.bralatra.live.models;

public class Settings {
    public String youtube_api_key;
    public String more_apps_url;
    public String privacy_policy;
    public String providers;
}
