/*
 * Holds the ads section of the get_config reply. On success the splash keeps it as adsConfig and
 * passes it to AppUtils.configureAds, before it saves the other settings.
 */
package app.bralatra.live.models;

/**
 * Ad settings from the bootstrap: the ad network, its unit ids and the display rules.
 */
public class Ads {
    /**
     * Each String field stays null when the reply leaves it out, so readers must test for null
     * before using any unit id.
     */
    public String ad_status;
    public String ad_type;
    public String backup_ads;
    public String admob_publisher_id;
    public String admob_app_id;
    public String admob_banner_unit_id;
    public String admob_interstitial_unit_id;
    public String admob_native_unit_id;
    public String admob_app_open_ad_unit_id;
    public String ad_manager_banner_unit_id;
    public String ad_manager_interstitial_unit_id;
    public String ad_manager_native_unit_id;
    public String ad_manager_app_open_ad_unit_id;
    public String fan_banner_unit_id;
    public String fan_interstitial_unit_id;
    public String fan_native_unit_id;
    public String startapp_app_id;
    public String unity_game_id;
    public String unity_banner_placement_id;
    public String unity_interstitial_placement_id;
    public String applovin_banner_ad_unit_id;
    public String applovin_interstitial_ad_unit_id;
    public String applovin_native_ad_manual_unit_id;
    public String applovin_app_open_ad_unit_id;
    public String applovin_banner_zone_id;
    public String applovin_banner_mrec_zone_id;
    public String applovin_interstitial_zone_id;
    public String ironsource_app_key;
    public String ironsource_banner_placement_name;
    public String ironsource_interstitial_placement_name;
    public String wortise_app_id;
    public String wortise_banner_unit_id;
    public String wortise_interstitial_unit_id;
    public String wortise_native_unit_id;
    public String wortise_app_open_unit_id;
    public String date_time;
    /**
     * Java leaves an int field at 0 when nothing sets it, so an omitted interval, index or flag
     * reads as 0 rather than failing.
     */
    public int interstitial_ad_interval;
    public int native_ad_interval;
    public int native_ad_index;
    public int test_mode;
    public int box_ads_enabled;
}
