/*
 * Holds redirect_url from get_config, which the splash saves with the settings.
 */
package app.bralatra.live.models;

public class App {
    public String redirect_url;
}
