/*
 * Uses an int kind to pick the object's role. For kind 8 it wraps the ad-preferences store: r
 * writes the ad network settings, and the getters read them back with defaults. Kinds 16 and 7 act
 * as Retrofit callbacks. For kind 16, a successful response deletes the reported rows; for kind 7,
 * a category-detail response fills the player's per-category channel cache and may refresh its
 * visible channel list. Fields b_3 and c hold different types per kind, and each method casts them
 * for the role it expects, so it only works on an instance built for that role.
 */
package androidx.emoji2.viewsintegration;

import android.content.Context;
import android.content.SharedPreferences;

import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.callbacks.CallbackDetailCategory;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;

import com.obrazo.sdk.workers.SendPingDetailsReportWorker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the raw Callback so one class can serve both the report request and the category
 * request; onResponse casts the response body per kind.
 */
public final class a implements Callback {

    // Selects which role this instance plays; b_3 and c hold that role's values.
    public final int a_4;

    /**
     * Kind 8: the SharedPreferences the getters read. Kind 7: the Category requested. Kind 16: the
     * list of rows sent.
     */
    public Object b_3;
    /**
     * Kind 8: the editor r writes through. Kinds 7 and 16: the ActivityStreamPlayer or
     * SendPingDetailsReportWorker that receives the result.
     */
    public Object c;

    /**
     * Kind 9 is a plain two-field holder: both fields start null and the caller fills them.
     */
    public a(int kind) {
        this.a_4 = kind;
    }

    /**
     * Builds the kind 8 preferences role, opening the store in private mode (0) and keeping one
     * editor for later writes by r.
     */
    public a(Context context) {
        this.a_4 = 8;
        SharedPreferences sharedPref = context.getSharedPreferences("app.bralatra.live_ads_preferences", 0);
        this.b_3 = sharedPref;
        this.c = sharedPref.edit();
    }

    /**
     * Note the order: target goes into c and data into b_3, matching how onResponse casts them for
     * kinds 7 and 16.
     */
    public a(int kind, Object target, Object data) {
        this.a_4 = kind;
        this.c = target;
        this.b_3 = data;
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        if (this.a_4 == 16) {
            // Kind 16, SendPingDetailsReportWorker's report: the rows stay for the next run.
            return;
        }
        ((ActivityStreamPlayer) this.c).channelLoadingBar.setVisibility(8);
    }

    /**
     * Writes the whole ad configuration as one batch through the kind 8 editor; on any other kind
     * the cast of c fails. Each argument maps to one key, so a key added here also needs a
     * matching getter before anything reads it.
     */
    public void r(boolean adsStatus, String adType, String backupAds, String admobPublisherId, String admobAppId, String admobBannerUnitId, String admobInterstitialUnitId, String admobNativeUnitId, String admobAppOpenAdUnitId, String adManagerBannerUnitId, String adManagerInterstitialUnitId, String adManagerNativeUnitId, String adManagerAppOpenAdUnitId, String fanBannerUnitId, String fanInterstitialUnitId, String fanNativeUnitId, String startappAppId, String unityGameId, String unityBannerPlacementId, String unityInterstitialPlacementId, String applovinBannerAdUnitId, String applovinInterstitialAdUnitId, String applovinNativeAdManualUnitId, String applovinAppOpenAdUnitId, String applovinBannerZoneId, String applovinBannerMrecZoneId, String applovinInterstitialZoneId, String ironsourceAppKey, String ironsourceBannerId, String ironsourceInterstitialId, String wortiseAppId, String wortiseBannerId, String wortiseInterstitialId, String wortiseNativeId, String wortiseAppOpenId, int interstitialAdInterval, int nativeAdInterval, int nativeAdIndex, String dateTime) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.c;
        editor.putBoolean("ads_status", adsStatus);
        editor.putString("ad_type", adType);
        editor.putString("backup_ads", backupAds);
        editor.putString("admob_publisher_id", admobPublisherId);
        editor.putString("admob_app_id", admobAppId);
        editor.putString("admob_banner_unit_id", admobBannerUnitId);
        editor.putString("admob_interstitial_unit_id", admobInterstitialUnitId);
        editor.putString("admob_native_unit_id", admobNativeUnitId);
        editor.putString("admob_app_open_ad_unit_id", admobAppOpenAdUnitId);
        editor.putString("ad_manager_banner_unit_id", adManagerBannerUnitId);
        editor.putString("ad_manager_interstitial_unit_id", adManagerInterstitialUnitId);
        editor.putString("ad_manager_native_unit_id", adManagerNativeUnitId);
        editor.putString("ad_manager_app_open_ad_unit_id", adManagerAppOpenAdUnitId);
        editor.putString("fan_banner_unit_id", fanBannerUnitId);
        editor.putString("fan_interstitial_unit_id", fanInterstitialUnitId);
        editor.putString("fan_native_unit_id", fanNativeUnitId);
        editor.putString("startapp_app_id", startappAppId);
        editor.putString("unity_game_id", unityGameId);
        editor.putString("unity_banner_placement_id", unityBannerPlacementId);
        editor.putString("unity_interstitial_placement_id", unityInterstitialPlacementId);
        editor.putString("applovin_banner_ad_unit_id", applovinBannerAdUnitId);
        editor.putString("applovin_interstitial_ad_unit_id", applovinInterstitialAdUnitId);
        editor.putString("applovin_native_ad_manual_unit_id", applovinNativeAdManualUnitId);
        editor.putString("applovin_app_open_ad_unit_id", applovinAppOpenAdUnitId);
        editor.putString("applovin_banner_zone_id", applovinBannerZoneId);
        editor.putString("applovin_banner_mrec_zone_id", applovinBannerMrecZoneId);
        editor.putString("applovin_interstitial_zone_id", applovinInterstitialZoneId);
        editor.putString("ironsource_app_key", ironsourceAppKey);
        editor.putString("ironsource_banner_id", ironsourceBannerId);
        editor.putString("ironsource_interstitial_id", ironsourceInterstitialId);
        editor.putString("wortise_app_id", wortiseAppId);
        editor.putString("wortise_banner_id", wortiseBannerId);
        editor.putString("wortise_interstitial_id", wortiseInterstitialId);
        editor.putString("wortise_native_id", wortiseNativeId);
        editor.putString("wortise_app_open_id", wortiseAppOpenId);
        editor.putInt("interstitial_ad_interval", interstitialAdInterval);
        editor.putInt("native_ad_interval", nativeAdInterval);
        editor.putInt("native_ad_index", nativeAdIndex);
        editor.putString("date_time", dateTime);
        // apply makes the values visible to the getters at once and saves them to disk in the
        // background, without reporting a write error.
        editor.apply();
    }

    /**
     * Defaults to true, so ads count as enabled before r has ever run.
     */
    public boolean i() {
        return ((SharedPreferences) this.b_3).getBoolean("ads_status", true);
    }

    /**
     * Defaults to an interval of 3 when r has not stored one.
     */
    public int l() {
        return ((SharedPreferences) this.b_3).getInt("interstitial_ad_interval", 3);
    }

    /**
     * Returns "none" until r stores a backup network name.
     */
    public String j() {
        return ((SharedPreferences) this.b_3).getString("backup_ads", "none");
    }

    /**
     * Returns the string "0" when no ad type is stored.
     */
    public String m() {
        return ((SharedPreferences) this.b_3).getString("ad_type", "0");
    }

    /**
     * r stores no box_ads_enabled key, so unless another writer sets it, this returns the default
     * true.
     */
    public boolean k() {
        return ((SharedPreferences) this.b_3).getBoolean("box_ads_enabled", true);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (this.a_4 == 16) {
            // Kind 16, SendPingDetailsReportWorker's report (c the worker, b_3 the rows sent): once
            // the server took it, the reported rows are removed.
            if (response.isSuccessful()) {
                ((SendPingDetailsReportWorker) this.c).pingDetailsDao.delete((List) this.b_3);
            }
            return;
        }
        int i = this.a_4;
        // Kind 7 handles a category-detail request; any kind other than 7 or 16 ignores the
        // response.
        if (i == 7) {
            Category category = (Category) this.b_3;
            ActivityStreamPlayer activityStreamPlayer = (ActivityStreamPlayer) this.c;
            // The bar is hidden first so it goes away even when the body is rejected below.
            activityStreamPlayer.channelLoadingBar.setVisibility(8);
            CallbackDetailCategory callbackDetailCategory = (CallbackDetailCategory) response.body();
            // A null body, as Retrofit gives for an HTTP error, or a status other than "ok" leaves
            // the cache and the list untouched.
            if (callbackDetailCategory != null && callbackDetailCategory.status.equals("ok")) {
                List<Channel> list = callbackDetailCategory.posts;
                if (list != null) {
                    ArrayList channels = ActivityStreamPlayer.filterValidChannels(list);
                    // The filtered channels are cached under the category id even while the list
                    // is hidden, so the result is kept for later use.
                    activityStreamPlayer.categoryChannelCache.put(category.cid, channels);
                    if (activityStreamPlayer.channelListVisible) {
                        boolean isCurrentCategory = activityStreamPlayer.currentCategoryId() == category.cid;
                        boolean isFocusedCategory = false;
                        ArrayList categories;
                        // Also counts the category under focus in column 0. The size check guards
                        // get, so a focusedCategoryIndex of 5 with five categories counts as not
                        // focused.
                        if (activityStreamPlayer.focusColumn == 0 && (categories = activityStreamPlayer.overlayCategories) != null && activityStreamPlayer.focusedCategoryIndex < categories.size() && ((Category) activityStreamPlayer.overlayCategories.get(activityStreamPlayer.focusedCategoryIndex)).cid == category.cid) {
                            isFocusedCategory = true;
                        }
                        if (isCurrentCategory || isFocusedCategory) {
                            activityStreamPlayer.overlayChannels = channels;
                            // Once the user has moved into the channel list, their focused row is kept.
                            if (!activityStreamPlayer.channelFocused) {
                                // For the current category, focus goes to the playing channel:
                                // index 3 if channelId is the fourth entry. Math.max turns a
                                // negative result into row 0. A category that is only focused
                                // starts at row 0.
                                activityStreamPlayer.focusedChannelIndex = isCurrentCategory ? Math.max(0, ActivityStreamPlayer.indexOfChannel(activityStreamPlayer.channelId, channels)) : 0;
                            }
                            // Called after overlayChannels and the focus index are set, so the
                            // rebuilt list shows the new channels with the chosen row.
                            activityStreamPlayer.setupChannelList();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
