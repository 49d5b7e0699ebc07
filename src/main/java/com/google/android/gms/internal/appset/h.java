/*
 * Which methods work depends on the constructor that was used. The settings methods cast b_3 to
 * SharedPreferences and c_3 to an editor, the DAO methods cast b_3 to AppDatabase_Impl, and the
 * callbacks cast b_3 to ActivitySplash, so calling a method of another role throws
 * ClassCastException. The settings writers stage keys on the one editor made at construction and
 * commit them with apply. The get_config handler stores the reply through the splash's own
 * settings store, marks the version check passed and then calls proceedAfterChecks; both failure
 * paths end in showConnectionError instead.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.callbacks.CallbackConfig;
import app.bralatra.live.databases.dao.AppDatabase_Impl;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelDaoAction;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.databases.dao.ChannelInsertAdapter;
import app.bralatra.live.databases.dao.DaoCallback;
import app.bralatra.live.utils.AppUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One class for several roles, told apart by the constructor:
 * h(context, 10) is the settings store over app.bralatra.live_shared_preferences (b_3 the
 * preferences, c_3 their editor); h(database) is the favourite-channel DAO (b_3 the database, c_3
 * its insert adapter); h(splash, false, baseUrl, 8) handles the get_config reply; h(splash, false,
 * referrerClient, 7) reads the install referrer into splash.pendingToken; h(11) holds a
 * single-thread executor in b_3.
 */
public final class h implements ChannelDao, Callback, InstallReferrerStateListener {
    /**
     * The kind given to the constructor; h(database) always stores 0, and the callbacks do not
     * check it.
     */
    public final int a_4;
    public final Object b_3;
    public final Object c_3;

    public h(Context context, int kind) {
        this.a_4 = kind;
        // Every store made this way opens the same named file in private mode, so separate
        // instances see each other's applied writes.
        SharedPreferences prefs = context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        this.b_3 = prefs;
        // One editor serves the object's whole life; each writer below reuses it and ends with
        // apply.
        this.c_3 = prefs.edit();
    }

    public h(AppDatabase_Impl database) {
        this.a_4 = 0;
        this.b_3 = database;
        this.c_3 = new ChannelInsertAdapter();
    }

    public h(ActivitySplash splash, boolean unused, Object argument, int kind) {
        this.a_4 = kind;
        this.b_3 = splash;
        this.c_3 = argument;
    }

    public h(int kind) {
        this.a_4 = kind;
        // Each instance gets its own single-thread executor, so the tasks given to it run one at a
        // time in the order they are submitted.
        this.b_3 = Executors.newSingleThreadExecutor();
        this.c_3 = null;
    }

    // ── Settings store ───────────────────────────────────────────────────────

    private SharedPreferences prefs() {
        return (SharedPreferences) b_3;
    }

    private SharedPreferences.Editor editor() {
        return (SharedPreferences.Editor) c_3;
    }

    /** The API base URL that the splash decoded and saved. */
    public String y() {
        // Returns an empty string, not null, until a URL has been saved.
        return prefs().getString("api_url", "");
    }

    /** Whether the built-in server playlist is enabled for this install. */
    public boolean L() {
        // False on a fresh install, so the built-in playlist stays off until U(true) is called.
        return prefs().getBoolean("kanaliim_activated", false);
    }

    /** Dark theme. */
    public boolean C() {
        return prefs().getBoolean("theme", false);
    }

    /** Channel view type: 0 list, 1 grid of 2, 2 grid of 3. */
    public int B() {
        return prefs().getInt("video_list", 0);
    }

    /** Category view type: 0 list, 1 grid of 2, 2 grid of 3. */
    public int z() {
        return prefs().getInt("category_list", 0);
    }

    /** Player mode: 0 portrait, 1 landscape. */
    public int F() {
        return prefs().getInt("player_mode", 0);
    }

    /**
     * Writes five keys in one apply. A null argument stores null, which SharedPreferences treats
     * as removing that key.
     */
    public void S(String youtubeApiKey, String moreAppsUrl, String privacyPolicy, String redirectUrl, String providers) {
        editor().putString("youtube_api_key", youtubeApiKey);
        editor().putString("more_apps_url", moreAppsUrl);
        editor().putString("privacy_policy", privacyPolicy);
        editor().putString("redirect_url", redirectUrl);
        editor().putString("providers", providers);
        editor().apply();
    }

    /**
     * Stores the paywall settings as one batch; softFrequency is the only int among them.
     */
    public void T(String mode, int softFrequency, String title, String message, String buttonText, String url, String contactEmail) {
        editor().putString("paywall_mode", mode);
        editor().putInt("paywall_soft_frequency", softFrequency);
        editor().putString("paywall_title", title);
        editor().putString("paywall_message", message);
        editor().putString("paywall_button_text", buttonText);
        editor().putString("paywall_url", url);
        editor().putString("paywall_contact_email", contactEmail);
        editor().apply();
    }

    public void U(boolean enabled) {
        editor().putBoolean("kanaliim_activated", enabled);
        editor().apply();
    }

    /** Marks whether the server accepted this version of the app. */
    public void W(boolean passed) {
        editor().putBoolean("version_check_passed", passed);
        editor().apply();
    }

    // ── Favourite-channel DAO ────────────────────────────────────────────────

    private AppDatabase_Impl db() {
        return (AppDatabase_Impl) b_3;
    }

    /** The favourite with this channel id in this playlist, or null. */
    public ChannelEntity A(String channelId, String playlistId) {
        // Blocks the calling thread on a read-only connection, outside a transaction.
        return (ChannelEntity) DBUtil.performBlocking(db(), true, false, new ChannelDaoAction(channelId, playlistId, 0));
    }

    public void e(String channelId, String playlistId) {
        // Blocks until the write finishes inside a transaction; the action gets the same channel
        // and playlist ids as the lookup.
        DBUtil.performBlocking(db(), false, true, new ChannelDaoAction(channelId, playlistId, 1));
    }

    /** Inserts the favourite, or replaces the one with the same playlist and channel id. */
    public void J(ChannelEntity entity) {
        // Uses the same blocking, in-transaction write path as e.
        DBUtil.performBlocking(db(), false, true, new DaoCallback(0, this, entity));
    }

    /** The favourites of one playlist, in the user's order, newest first among equals. */
    public List<ChannelEntity> x(String playlistId) {
        return DBUtil.performBlocking(db(), true, false, connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare(
                    "SELECT * FROM channel WHERE playlist_id = ? ORDER BY sort_order ASC, saved_date DESC");
            try {
                statement.bindText(1, playlistId);
                List<ChannelEntity> list = new ArrayList<>();
                while (statement.step()) {
                    ChannelEntity entity = new ChannelEntity();
                    entity.playlist_id = statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist_id"));
                    entity.channel_id = statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channel_id"));
                    entity.channel_name = text(statement, "channel_name");
                    entity.channel_image = text(statement, "channel_image");
                    entity.channel_url = text(statement, "channel_url");
                    entity.channel_description = text(statement, "channel_description");
                    entity.channel_type = text(statement, "channel_type");
                    entity.video_id = text(statement, "video_id");
                    entity.category_name = text(statement, "category_name");
                    entity.category_id = text(statement, "category_id");
                    entity.user_agent = text(statement, "user_agent");
                    entity.saved_date = statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "saved_date"));
                    // sort_order is read as a 64-bit integer and narrowed to int, so a value
                    // beyond int range wraps.
                    entity.sort_order = (int) statement.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_order"));
                    list.add(entity);
                }
                return list;
            } finally {
                // Closed in finally, so the statement is released even when a column lookup throws
                // for a missing column.
                statement.close();
            }
        });
    }

    private static String text(SQLiteStatement statement, String column) {
        int index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, column);
        // isNull is tested first, so a SQL NULL becomes Java null.
        return statement.isNull(index) ? null : statement.getText(index);
    }

    // ── get_config reply (kind 8) ────────────────────────────────────────────

    @Override
    public void onResponse(Call call, Response response) {
        ActivitySplash splash = (ActivitySplash) b_3;
        CallbackConfig config = (CallbackConfig) response.body();
        // A missing body, as Retrofit gives for an HTTP error status, or any status other than ok
        // counts as failure. The HTTP code, for example 500, goes to the error screen.
        if (config == null || !"ok".equals(config.status)) {
            splash.showConnectionError(response.code());
            return;
        }
        // The four sections are kept on the splash, and the steps below read them from there.
        splash.appInfo = config.app;
        splash.appSettings = config.settings;
        splash.adsConfig = config.ads;
        splash.licenseInfo = config.license;
        AppUtils.configureAds(splash.startupGate, splash.adsConfig);
        // appSettings and appInfo must be non-null here; a reply missing either section throws
        // NullPointerException.
        splash.settingsStore.S(splash.appSettings.youtube_api_key, splash.appSettings.more_apps_url,
                splash.appSettings.privacy_policy, splash.appInfo.redirect_url, splash.appSettings.providers);
        // Writes the license fields straight through the store's shared editor, in a separate
        // apply from the one in S.
        SharedPreferences.Editor licenseEditor = (SharedPreferences.Editor) splash.settingsStore.c_3;
        licenseEditor.putString("item_id", splash.licenseInfo.item_id);
        licenseEditor.putString("item_name", splash.licenseInfo.item_name);
        licenseEditor.putString("buyer", splash.licenseInfo.buyer);
        licenseEditor.putString("license_type", splash.licenseInfo.license_type);
        licenseEditor.apply();
        // Within this class only this success path sets the version flag true, after all the data
        // is stored.
        splash.settingsStore.W(true);
        splash.proceedAfterChecks();
    }

    /**
     * A network or parsing failure has no HTTP response, so it reports code 0.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        ((ActivitySplash) b_3).showConnectionError(0);
    }

    // ── Install referrer (kind 7) ────────────────────────────────────────────

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        InstallReferrerClient client = (InstallReferrerClient) c_3;
        // Only an OK setup reads the referrer; any other code leaves pendingToken as it was.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            // Any exception while reading the referrer is swallowed, which also leaves
            // pendingToken unchanged.
            try {
                ((ActivitySplash) b_3).pendingToken = client.getInstallReferrer().getInstallReferrer();
            } catch (Exception ignored) {
            }
        }
        // The connection is ended whatever the response code, after any read.
        client.endConnection();
    }

    /**
     * A disconnect does nothing, and no reconnect is tried here.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
