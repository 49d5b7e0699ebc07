/*
 * License fields from get_config; the splash writes all four into preferences.
 */
package app.bralatra.live.models;

public class License {
    public String item_id;
    public String item_name;
    public String buyer;
    public String license_type;
}
