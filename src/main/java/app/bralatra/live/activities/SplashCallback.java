/*
 * Handles the splash screen's startup handshake through two Retrofit replies. For kind 0, an ok
 * nonce reply with a non-empty nonce starts a background install task with device details. Any
 * other nonce outcome records NONCE FAIL and moves on to the bootstrap request. For other kinds,
 * an ok bootstrap reply is copied into the activity and preferences, then selects the next screen:
 * maintenance, announcement, hard paywall or the normal flow. A first 403 clears the install token
 * and restarts at the nonce step. Other failures enqueue a config request.
 */
package app.bralatra.live.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import app.bralatra.live.callbacks.CallbackBootstrap;
import app.bralatra.live.callbacks.CallbackNonce;
import app.bralatra.live.models.Category;
import app.bralatra.live.models.License;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.rests.HeaderInterceptor;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.ChannelRegistry;
import app.bralatra.live.utils.PlaylistManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the splash screen: kind 0 handles the nonce request,
 * any other kind handles the bootstrap request.
 */
public final class SplashCallback implements Callback {

    /**
     * 0 selects the nonce handling in both callbacks; every other value selects bootstrap
     * handling.
     */
    public final int kind;
    public final ActivitySplash splash;
    /**
     * This value is passed unchanged to every follow-up step: the install task, bootstrap, the
     * nonce retry and ApiClientFactory.createApi.
     */
    public final String token;

    public SplashCallback(ActivitySplash activitySplash, String token, int kind) {
        this.kind = kind;
        this.splash = activitySplash;
        this.token = token;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        switch (this.kind) {
            case 0:
                error.getMessage();
                // A transport failure on the nonce step is not fatal: the status is recorded and
                // startup continues with the bootstrap request using the same token.
                this.splash.registrationStatus = "NONCE FAIL";
                this.splash.requestBootstrap(this.token);
                return;
            default:
                error.getMessage();
                int failureFlag = ActivitySplash.DEFAULT_FLAG;
                // A failed bootstrap call falls back to a config request, and its reply goes to an
                // object built from the splash, the token and kind 8.
                ApiClientFactory.createApi(this.token).getConfig("app.bralatra.live", "kanaliimapikey")
                        .enqueue(new com.google.android.gms.internal.appset.h(
                                this.splash, false, this.token, 8));
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                ActivitySplash activitySplash = this.splash;
                CallbackNonce cb = (CallbackNonce) response.body();
                // Both checks must pass. A null body, which Retrofit returns for non-2xx replies,
                // or any status other than ok falls through to the NONCE FAIL path below.
                if (cb != null && "ok".equals(cb.status)) {
                    String nonce = cb.nonce;
                    if (nonce != null && !nonce.isEmpty()) {
                        String _url = this.token;
                        String nonceVal = cb.nonce;

                        int nonceFlag = ActivitySplash.DEFAULT_FLAG;
                        // A missing or empty ANDROID_ID becomes unknown, so the install task
                        // always receives a non-empty device id.
                        String android_id = Settings.Secure.getString(activitySplash.getContentResolver(), "android_id");
                        String did = (android_id == null || android_id.isEmpty()) ? "unknown" : android_id;
                        String man = Build.MANUFACTURER;
                        // Only the first character is uppercased; for example, acme becomes Acme
                        // and the rest is left as is.
                        String cap_man = Character.toUpperCase(man.charAt(0)) + man.substring(1);
                        final String devName = cap_man + " " + Build.MODEL;
                        StringBuilder osBuilder = new StringBuilder("Android ").append(Build.VERSION.RELEASE)
                                .append(" (API ");
                        // This produces a string such as Android X (API N), built from the release
                        // name and SDK level.
                        final String devOS = osBuilder.append(Build.VERSION.SDK_INT).append(")").toString();

                        // The rest of the work after a good nonce runs on a new thread, and
                        // returning here skips the NONCE FAIL fallback.
                        new Thread(new SplashInstallTask(activitySplash, nonceVal, _url, did, nonceVal, devName, devOS, 0)).start();
                        return;
                    }
                }
                activitySplash.registrationStatus = "NONCE FAIL";
                activitySplash.requestBootstrap(this.token);
                return;
            default:
                CallbackBootstrap b = (CallbackBootstrap) response.body();
                if (b != null && "ok".equals(b.status)) {
                    ActivitySplash activitySplash2 = this.splash;
                    int bootstrapFlag = ActivitySplash.DEFAULT_FLAG;

                    // The four reply sections are stored on the activity first, because the steps
                    // below read them back from these fields rather than from b.
                    activitySplash2.appInfo = b.app;
                    activitySplash2.appSettings = b.settings;
                    activitySplash2.adsConfig = b.ads;
                    activitySplash2.licenseInfo = b.license;

                    // Records today's date as yyyy-MM-dd. Locale.US keeps the digits ASCII
                    // whatever the device language.
                    activitySplash2.getSharedPreferences("app_lifecycle", Context.MODE_PRIVATE).edit()
                            .putString("last_launch_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                            .apply();

                    AppUtils.configureAds(activitySplash2.startupGate, activitySplash2.adsConfig);
                    // The reply must include both the settings and app sections, because their
                    // fields are read here without null checks.
                    activitySplash2.settingsStore.S(activitySplash2.appSettings.youtube_api_key,
                            activitySplash2.appSettings.more_apps_url, activitySplash2.appSettings.privacy_policy,
                            activitySplash2.appInfo.redirect_url, activitySplash2.appSettings.providers);
                    License license = activitySplash2.licenseInfo;
                    // All four license values are written through the store's editor and saved
                    // together by one apply(). The license section must be present in the reply.
                    SharedPreferences.Editor licenseEditor = (SharedPreferences.Editor) activitySplash2.settingsStore.c_3;
                    licenseEditor.putString("item_id", license.item_id);
                    licenseEditor.putString("item_name", license.item_name);
                    licenseEditor.putString("buyer", license.buyer);
                    licenseEditor.putString("license_type", license.license_type);
                    licenseEditor.apply();
                    activitySplash2.settingsStore.W(true);
                    // Categories and channels replace the in-memory copies only when the reply has
                    // a non-empty list, so an empty or missing list keeps whatever was loaded
                    // before.
                    if (b.categories != null && !b.categories.isEmpty()) {
                        ChannelRegistry registry = ChannelRegistry.INSTANCE;
                        List<Category> categories = b.categories;
                        // Clearing and refilling happen under one lock, so code that synchronizes
                        // on the registry never sees a half-filled list.
                        synchronized (registry) {
                            if (categories != null) {
                                registry.items.clear();
                                registry.items.addAll(categories);
                                registry.items.size();
                            }
                        }
                    }
                    if (b.channels != null && !b.channels.isEmpty()) {
                        ChannelCache.INSTANCE.setChannels(b.channels);
                        ChannelCache channelCache = ChannelCache.INSTANCE;
                        new Thread(new androidx.appcompat.app.q(17, channelCache, activitySplash2)).start();
                    }
                    CallbackBootstrap.Paywall pw = b.paywall;
                    if (pw != null) {
                        // The old flag is read before pw.kanaliim_enabled is handed to the store.
                        // The built-in playlist becomes active only on the launch where the old
                        // value was false and the new one is true.
                        boolean wasKanaliimEnabled = activitySplash2.settingsStore.L();
                        activitySplash2.settingsStore.U(pw.kanaliim_enabled);
                        if (!wasKanaliimEnabled && pw.kanaliim_enabled) {
                            PlaylistManager.getInstance(activitySplash2).setActivePlaylistId("kanaliim_builtin");
                        }
                        if (pw.whatsapp_number != null) {
                            SharedPreferences.Editor whatsappEditor = (SharedPreferences.Editor) activitySplash2.settingsStore.c_3;
                            whatsappEditor.putString("whatsapp_number", pw.whatsapp_number);
                            whatsappEditor.apply();
                        }
                        // These two URLs are saved with commit(), which writes synchronously on
                        // this thread, while the number above uses apply(). A null value leaves
                        // the stored entry untouched.
                        if (pw.website_playlist_url != null) {
                            ((SharedPreferences) activitySplash2.settingsStore.b_3).edit()
                                    .putString("website_playlist_url", pw.website_playlist_url).commit();
                        }
                        if (pw.demo_playlist_url != null) {
                            ((SharedPreferences) activitySplash2.settingsStore.b_3).edit()
                                    .putString("demo_playlist_url", pw.demo_playlist_url).commit();
                        }
                        com.google.android.gms.internal.appset.h sharedPreferencesManager = activitySplash2.settingsStore;
                        // A missing mode becomes off and missing text fields become empty strings,
                        // so none of the saved strings is null. soft_frequency is saved as
                        // received.
                        String mode = pw.mode == null ? "off" : pw.mode;
                        int softFrequency = pw.soft_frequency;
                        String title = pw.title == null ? "" : pw.title;
                        String message = pw.message == null ? "" : pw.message;
                        String buttonText = pw.button_text == null ? "" : pw.button_text;
                        String url = pw.url == null ? "" : pw.url;
                        String contactEmail = pw.contact_email;
                        sharedPreferencesManager.T(mode, softFrequency, title, message, buttonText, url,
                                contactEmail == null ? "" : contactEmail);
                    }
                    CallbackBootstrap.Announcement ann = b.announcement;
                    // Maintenance takes priority over everything else. It opens a non-dismissable
                    // announcement and finishes the splash, skipping the launch counter, playlists
                    // and paywall checks.
                    if (ann != null && ann.enabled && ann.maintenance_mode) {
                        Intent maintIntent = new Intent(activitySplash2, ActivityPaywall.class);
                        maintIntent.putExtra("mode", "announcement");
                        maintIntent.putExtra("title", ann.title);
                        maintIntent.putExtra("message", ann.message);
                        maintIntent.putExtra("dismissable", false);
                        activitySplash2.startActivity(maintIntent);
                        activitySplash2.finish();
                    } else {
                        boolean showAnnouncement = false;
                        if (ann != null && ann.enabled) {
                            showAnnouncement = true;
                            if (ann.dismissable) {
                                // Example: frequency 3 shows on launches 3, 6 and 9. Zero or
                                // negative values become 1, so the announcement shows every launch
                                // and the modulo never divides by zero.
                                int frequency = ann.frequency <= 0 ? 1 : ann.frequency;
                                com.google.android.gms.internal.appset.h countStore = activitySplash2.settingsStore;
                                // The counter advances only on launches where an enabled
                                // announcement is dismissable.
                                int next_count = ((SharedPreferences) countStore.b_3).getInt("info_wall_launch_count", 0) + 1;
                                SharedPreferences.Editor countEditor = (SharedPreferences.Editor) countStore.c_3;
                                countEditor.putInt("info_wall_launch_count", next_count);
                                countEditor.apply();
                                // Dismissable announcements only show every `frequency` launches
                                if (next_count % frequency != 0) {
                                    showAnnouncement = false;
                                }
                            }
                        }
                        if (showAnnouncement) {
                            Intent annIntent = new Intent(activitySplash2, ActivityPaywall.class);
                            annIntent.putExtra("mode", "announcement");
                            annIntent.putExtra("title", ann.title);
                            annIntent.putExtra("message", ann.message);
                            annIntent.putExtra("dismissable", ann.dismissable);
                            annIntent.putExtra("button_text", ann.button_text);
                            annIntent.putExtra("url", ann.button_url);
                            annIntent.putExtra("button_text_2", ann.button_text_2);
                            annIntent.putExtra("url_2", ann.button_url_2);
                            // A non-dismissable announcement replaces the splash. A dismissable
                            // one opens on top while the splash stays alive with paywallPending
                            // set.
                            if (!ann.dismissable) {
                                activitySplash2.startActivity(annIntent);
                                activitySplash2.finish();
                            } else {
                                activitySplash2.paywallPending = true;
                                activitySplash2.startActivity(annIntent);
                                // Consent is requested only when ads are on, not on a leanback
                                // device, and either not a TV or a TV with box ads enabled.
                                if (activitySplash2.startupGate.i() && !activitySplash2.getPackageManager().hasSystemFeature("android.software.leanback") && (!AppUtils.isTelevision(activitySplash2) || activitySplash2.startupGate.k())) {
                                    activitySplash2.consentManager.e(false, new androidx.work.impl.model.a(5));
                                }
                            }
                            // Returning here skips the playlist thread and the hard-paywall check
                            // for this launch.
                            return;
                        }
                        Context appCtx = activitySplash2.getApplicationContext();
                        // This is reached only when no announcement is shown. The application
                        // context is passed because the thread can outlive the splash activity.
                        new Thread(new androidx.appcompat.app.q(21, b.website_playlists, appCtx)).start();
                        // Only the exact mode hard blocks startup. A null mode or any other value
                        // continues through proceedAfterChecks.
                        if (pw != null && "hard".equals(pw.mode)) {
                            Intent intent = new Intent(activitySplash2, ActivityPaywall.class);
                            intent.putExtra("mode", "hard");
                            intent.putExtra("title", pw.title);
                            intent.putExtra("message", pw.message);
                            intent.putExtra("button_text", pw.button_text);
                            intent.putExtra("url", pw.url);
                            intent.putExtra("contact_email", pw.contact_email);
                            activitySplash2.startActivity(intent);
                            activitySplash2.finish();
                        } else {
                            activitySplash2.proceedAfterChecks();
                        }
                    }
                } else if (response.code() == 403 && !this.splash.started) {
                    this.splash.started = true;
                    SharedPreferences.Editor tokenEditor = (SharedPreferences.Editor) this.splash.settingsStore.c_3;
                    // Both the saved token and the in-memory copy are blanked before the new nonce
                    // request, so neither still holds the rejected value.
                    tokenEditor.putString("install_token", "");
                    tokenEditor.apply();
                    HeaderInterceptor.installToken = null;
                    this.splash.requestNonce(this.token);
                } else {
                    // Any other unsuccessful bootstrap reply takes the same config fallback as a
                    // transport failure.
                    ActivitySplash activitySplash3 = this.splash;
                    String _url2 = this.token;

                    int retryFlag = ActivitySplash.DEFAULT_FLAG;
                    ApiClientFactory.createApi(_url2).getConfig("app.bralatra.live", "kanaliimapikey")
                            .enqueue(new com.google.android.gms.internal.appset.h(
                                    activitySplash3, false, _url2, 8));
                }
                return;
        }
    }
}
