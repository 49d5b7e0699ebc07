/*
 * Static helpers here theme activities and system bars, detect TV-style devices, check
 * connectivity, route links and channels to the right screen, pass ad settings on, and format
 * counts. Most theming reads the boolean "theme" key from the app's private shared preferences
 * file, so the HTML body, system bars and toolbar agree on dark or light. playChannel and the
 * channel bottom sheet use isTelevision to adapt layout and focus. Only the bottom sheet needs an
 * instance: it keeps the open dialog and the channel's favorite state in fields, and it passes the
 * instance to its click and dismiss listeners.
 */
package app.bralatra.live.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityStreamPlayer;
import app.bralatra.live.activities.ActivityWebView;
import app.bralatra.live.activities.ActivityWebViewPlayer;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.WebClientDelegate;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.models.Ads;
import app.bralatra.live.models.Channel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Mixes stateless static helpers with one stateful flow, showChannelSheet. Create an instance only
 * for that flow; each call replaces the dialog and favorite fields.
 */
public final class AppUtils {

    /**
     * Used by showChannelSheet: its y() result is the base for relative image paths, and its C()
     * result picks the dark or light sheet styling.
     */
    public final com.google.android.gms.internal.appset.h sharedPref;
    /**
     * The sheet opened by the latest showChannelSheet call. Each call overwrites it, so an earlier
     * dialog that is still showing is no longer referenced here.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Set on each showChannelSheet call from the favorites lookup for the shown channel and active
     * playlist. The favorite listener gets this instance, so it can reach this value.
     */
    public boolean isFavorite;

    /**
     * The store is built from the activity, so this instance should not outlive that activity.
     */
    public AppUtils(AppCompatActivity activity) {
        sharedPref = new com.google.android.gms.internal.appset.h(activity, 10);
    }

    /**
     * Wraps an HTML fragment in a full document that sets the font, word breaking, image scaling
     * and theme colors, then loads it into the given WebView. The body is appended raw, with no
     * escaping.
     */
    public static void loadHtmlBody(Activity activity, WebView webView, String body) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A transparent background lets the activity's themed background show through, so dark
        // text on a dark layout is avoided.
        webView.setBackgroundColor(0);
        // Only TV-style devices keep focus on the WebView, so D-pad navigation can reach its
        // links. On touch devices it is taken out of focus handling.
        if (!isTelevision(activity)) {
            webView.setFocusableInTouchMode(false);
            webView.setFocusable(false);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Reading the base font size from an integer resource lets screen-size resource qualifiers
        // scale the text.
        webView.getSettings().setDefaultFontSize(activity.getResources().getInteger(R.integer.font_size));
        String html = "<html><head>";
        html += "<style type=\"text/css\">";
        html += "@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/custom_font.ttf\")}";
        html += "body {font-family: MyFont; font-size: medium; ";
        // Several word-break and hyphenation rules are stacked so long words and URLs wrap in the
        // rendering engine instead of widening the page.
        html += "overflow-wrap: break-word; word-wrap: break-word; -ms-word-break: break-all; ";
        html += "word-break: break-all; word-break: break-word; -ms-hyphens: auto; -moz-hyphens: auto; ";
        html += "-webkit-hyphens: auto; hyphens: auto;";
        html += "}";
        html += "</style>";

        // Caps images and figures at the viewport width and keeps their aspect ratio; iframes fill
        // the width.
        html += "<style>img{max-width:100%;height:auto;} ";
        html += "figure{max-width:100%;height:auto;} ";
        html += "iframe{width:100%;}</style> ";

        // The dark theme gets light text and white bold links, the light theme black text and blue
        // bold links. The second style block comes later in the head, so it takes part in the
        // cascade after the font rules.
        boolean theme = sharedPreferences.getBoolean("theme", false);
        if (theme) {
            html += "<style type=\"text/css\">body{color: #eeeeee;} a{color:#ffffff; font-weight:bold;}";
        } else {
            html += "<style type=\"text/css\">body{color: #000000;} a{color:#1e88e5; font-weight:bold;}";
        }
        html += "</style></head>";
        html += "<body>";
        String pish = "";
        String posh = "</body></html>";
        String myHtmlString = pish + html + body + posh;

        // With a null base URL the page's base is about:blank, so relative links and image paths
        // in the body will not resolve to any server.
        webView.loadDataWithBaseURL(null, myHtmlString, "text/html; charset=UTF-8", "utf-8", null);
        // The WebViewClient is installed right after the load call. It is what decides how link
        // taps in the rendered body are handled.
        webView.setWebViewClient(new WebClientDelegate(activity, 3));

    }

    /**
     * Toggles immersive full screen and hides or shows the support action bar to match.
     */
    public static void setFullscreen(AppCompatActivity activity, boolean fullscreen) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (fullscreen) {
            // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment; they hide again without
            // leaving full screen.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
            }
        } else {
            // The flags are cleared first. For the light theme the next call then replaces the
            // whole value with light status and navigation bar flags, so the icons turn dark on
            // the light bars.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            boolean theme = sharedPreferences.getBoolean("theme", false);
            // LIGHT_NAVIGATION_BAR exists only from API 26 (O), hence the version gate. Below it,
            // light-theme bars keep the default light icons.
            if (!theme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().show();
            }
        }
    }

    /**
     * Must run before the activity creates its views, because setTheme only affects views inflated
     * afterwards.
     */
    public static void applyTheme(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (sharedPreferences.getBoolean("theme", false)) {
            context.setTheme(R.style.AppDarkTheme);
        } else {
            context.setTheme(R.style.AppTheme);
        }
        // The cast assumes the context is a ComponentActivity. An application or service context
        // would throw ClassCastException here, after the theme has already been set.
        final ComponentActivity activity = (ComponentActivity) context;
        // Default edge-to-edge: transparent status bar and the default light/dark scrim on the
        // navigation bar, both following the system dark mode.
        EdgeToEdge.enable(activity);
    }

    /**
     * Treats the device as TV-like when the first of several signals matches, checked in this
     * order: TV UI mode, the leanback feature, fake touch without a touchscreen, no telephony with
     * no front camera, no telephony with no accelerometer, or no battery present. For example, a
     * tablet without a SIM radio and without a front camera returns true at the fourth check.
     */
    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return true;
        }
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH)) {
            return true;
        }
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        }
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
                !packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            return true;
        }

        // Registering a null receiver for the sticky battery broadcast only returns the last
        // battery intent; nothing stays registered.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            // The default of true means a missing EXTRA_PRESENT counts as a battery being present,
            // so only an explicit false marks the device as TV-like.
            if (!intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports whether a network with the INTERNET capability exists. On TV-like devices the active
     * network must also use Wi-Fi, Ethernet or cellular transport.
     */
    public static boolean hasInternet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;

            boolean isTv = isTelevision(context);
            Network active = cm.getActiveNetwork();
            // With no active network, any known network with INTERNET capability counts. The TV
            // transport rule is not applied on this path.
            if (active == null) {
                for (Network network : cm.getAllNetworks()) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    if (nc != null
                            && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        return true;
                    }
                }
                return false;
            }

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(active);
            if (capabilities == null) return false;

            boolean hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            boolean hasTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

            // For example, a TV on a VPN-only or Bluetooth-only active network with INTERNET
            // capability returns false, while a phone on the same network returns true.
            return hasInternet && (!isTv || hasTransport);
        } catch (Exception e) {
            String message = e.getMessage();
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Narrower than isTelevision: only the leanback system feature is checked.
     */
    public static boolean isLeanbackDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * Play Store links and URLs carrying "?target=external" go to whatever app handles
     * ACTION_VIEW; every other URL opens in the in-app web screen with its title and URL as
     * extras. A null url throws at contains, and an external URL with no handler throws
     * ActivityNotFoundException, which is not caught here.
     */
    public static void openLink(MainActivity activity, String title, String url) {
        if (url.contains("play.google.com") || url.contains("?target=external")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Runs the listener on the main thread after timeMillis milliseconds, whatever thread the
     * caller is on. The posted runnable is not kept, so the delay cannot be cancelled through this
     * method.
     */
    public static void runDelayed(CompleteListener listener, int timeMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                new androidx.activity.e(listener, 19),
                timeMillis
        );
    }

    /**
     * Passes ad settings to options.r in one fixed positional order, so every argument's place
     * matters and a new ad field must go in the same slot in both branches. In test mode, ad
     * status, type, backup ads, intervals, native index and date_time still come from the server,
     * while every network identifier is a fixed test value. Both branches then record test_mode
     * and box_ads_enabled through the editor held in options.c. A null ads.ad_status throws at
     * equals.
     */
    public static void configureAds(androidx.emoji2.viewsintegration.a options, Ads ads) {
        if (ads.test_mode == 1) {
            options.r(
                    ads.ad_status.equals("on"),
                    ads.ad_type,
                    ads.backup_ads,
                    "pub-3940256099942544",
                    "ca-app-pub-3940256099942544~3347511713",
                    "ca-app-pub-3940256099942544/9214589741",
                    "ca-app-pub-3940256099942544/1033173712",
                    "ca-app-pub-3940256099942544/2247696110",
                    "ca-app-pub-3940256099942544/9257395921",
                    "/6499/example/banner",
                    "/6499/example/interstitial",
                    "/6499/example/native",
                    "/6499/example/app-open",
                    "IMG_16_9_APP_INSTALL#1102290040176998_1102321626840506",
                    "IMG_16_9_APP_INSTALL#1102290040176998_1103218190084183",
                    "IMG_16_9_APP_INSTALL#1102290040176998_1142394442833224",
                    "0",
                    "4089993",
                    "banner",
                    "video",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "85460dcd",
                    "DefaultBanner",
                    "DefaultInterstitial",
                    "test-app-id",
                    "test-banner",
                    "test-interstitial",
                    "test-native",
                    "test-app-open",
                    ads.interstitial_ad_interval,
                    ads.native_ad_interval,
                    ads.native_ad_index,
                    ads.date_time
            );
            // options.c is cast to SharedPreferences.Editor, so whatever set up the options must
            // have stored an editor there.
            SharedPreferences.Editor prefs = (SharedPreferences.Editor) options.c;

            // apply writes to disk asynchronously, but later reads of the same SharedPreferences
            // see the new value at once.
            prefs.putBoolean("test_mode", true);
            prefs.apply();

            // box_ads_enabled is true only when the server value is exactly 1; any other number
            // turns it off.
            prefs.putBoolean("box_ads_enabled", ads.box_ads_enabled == 1);
            prefs.apply();
        } else {
            // Live mode: each identifier comes straight from the server-supplied Ads object, in
            // the same order as the test branch.
            options.r(
                    ads.ad_status.equals("on"),
                    ads.ad_type,
                    ads.backup_ads,
                    ads.admob_publisher_id,
                    ads.admob_app_id,
                    ads.admob_banner_unit_id,
                    ads.admob_interstitial_unit_id,
                    ads.admob_native_unit_id,
                    ads.admob_app_open_ad_unit_id,
                    ads.ad_manager_banner_unit_id,
                    ads.ad_manager_interstitial_unit_id,
                    ads.ad_manager_native_unit_id,
                    ads.ad_manager_app_open_ad_unit_id,
                    ads.fan_banner_unit_id,
                    ads.fan_interstitial_unit_id,
                    ads.fan_native_unit_id,
                    ads.startapp_app_id,
                    ads.unity_game_id,
                    ads.unity_banner_placement_id,
                    ads.unity_interstitial_placement_id,
                    ads.applovin_banner_ad_unit_id,
                    ads.applovin_interstitial_ad_unit_id,
                    ads.applovin_native_ad_manual_unit_id,
                    ads.applovin_app_open_ad_unit_id,
                    ads.applovin_banner_zone_id,
                    ads.applovin_banner_mrec_zone_id,
                    ads.applovin_interstitial_zone_id,
                    ads.ironsource_app_key,
                    ads.ironsource_banner_placement_name,
                    ads.ironsource_interstitial_placement_name,
                    ads.wortise_app_id,
                    ads.wortise_banner_unit_id,
                    ads.wortise_interstitial_unit_id,
                    ads.wortise_native_unit_id,
                    ads.wortise_app_open_unit_id,
                    ads.interstitial_ad_interval,
                    ads.native_ad_interval,
                    ads.native_ad_index,
                    ads.date_time
            );
            SharedPreferences.Editor prefs = (SharedPreferences.Editor) options.c;
            prefs.putBoolean("test_mode", false);
            prefs.apply();

            prefs.putBoolean("box_ads_enabled", ads.box_ads_enabled == 1);
            prefs.apply();
        }
    }

    /**
     * Picks a native-ad layout by size name: "news" or "medium" get the news layout, "radio" or
     * "small" the radio layout, and anything else the medium layout. A null adSize throws
     * NullPointerException in the String switch.
     */
    public static void addNativeAd(AppCompatActivity activity, LinearLayout adTemplate, String adSize) {
        switch (adSize) {
            case "news":
            case "medium":
                // Inflating with a null parent drops the root's layout_ attributes, so the added
                // view takes the LinearLayout's default layout params.
                View viewNews = View.inflate(activity, R.layout.view_native_ad_news, null);
                adTemplate.addView(viewNews);
                break;
            case "radio":
            case "small":
                View viewRadio = View.inflate(activity, R.layout.view_native_ad_radio, null);
                adTemplate.addView(viewRadio);
                break;
            default:
                View viewDefault = View.inflate(activity, R.layout.view_native_ad_medium, null);
                adTemplate.addView(viewDefault);
                break;
        }
    }

    /**
     * Themes the status and navigation bars and the three background views by the "theme"
     * preference. The activity layout must contain RelativeLayouts with ids root_view,
     * background_view and navigation_bar_view; a missing one throws NullPointerException when its
     * color is set.
     */
    public static void applyNavigationBarTheme(Activity activity) {
        RelativeLayout rootView = activity.findViewById(R.id.root_view);
        RelativeLayout backgroundView = activity.findViewById(R.id.background_view);
        RelativeLayout navigationBarView = activity.findViewById(R.id.navigation_bar_view);

        // The insets listener on the root view gets the navigation bar view, so the bar area can
        // follow the system insets; mode 0 sets the behavior used for normal themed screens.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(navigationBarView, 0));

        Window window = activity.getWindow();
        boolean light = true;
        View view = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        // Asks for light status bar icons in both themes, since the status bar is painted with a
        // status-bar color.
        controller.setAppearanceLightStatusBars(false);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean theme = sharedPreferences.getBoolean("theme", false);
        if (theme) {
            // Window bar colors are set only below API 35, where the platform still honors them.
            // From API 35 the bar areas take the root and navigation views' backgrounds instead.
            if (Build.VERSION.SDK_INT < 35) {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.color_dark_bottom_navigation));
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.color_dark_status_bar));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Clearing every system UI flag makes the navigation bar icons light. The insets
                // controller call at the end applies the same navigation appearance again.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_dark_status_bar));
            backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_dark_background));
            navigationBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_dark_bottom_navigation));

            Window windowDark = activity.getWindow();
            View viewDark = activity.getWindow().getDecorView();
            WindowInsetsControllerCompat controllerDark = new WindowInsetsControllerCompat(windowDark, viewDark);
            controllerDark.setAppearanceLightNavigationBars(!light);
        } else {
            if (Build.VERSION.SDK_INT < 35) {
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.color_light_bottom_navigation));
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.color_light_status_bar));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Light theme: the flag asks for dark navigation bar icons on the light bar, and
                // the controller call below asks for the same thing.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_light_status_bar));
            backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_light_background));
            navigationBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));

            Window windowLight = activity.getWindow();
            View viewLight = activity.getWindow().getDecorView();
            WindowInsetsControllerCompat controllerLight = new WindowInsetsControllerCompat(windowLight, viewLight);
            controllerLight.setAppearanceLightNavigationBars(light);

        }
    }

    /**
     * Full-screen black styling for playback screens: content is laid out behind the system bars,
     * the bars are hidden with light icons when they show, and all three background views are
     * painted black. It needs the same three RelativeLayout ids as applyNavigationBarTheme.
     */
    public static void applyBlackSystemBars(AppCompatActivity activity) {
        RelativeLayout rootView = activity.findViewById(R.id.root_view);
        RelativeLayout backgroundView = activity.findViewById(R.id.background_view);
        RelativeLayout navigationBarView = activity.findViewById(R.id.navigation_bar_view);

        Window window = activity.getWindow();
        // Without this the window would keep insetting content, and the hidden bars would leave
        // empty strips instead of video.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        // Mode 1 gives the insets listener the behavior used by this edge-to-edge black layout, as
        // opposed to mode 0 in applyNavigationBarTheme.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(navigationBarView, 1));

        WindowInsetsControllerCompat controllerCompat = new WindowInsetsControllerCompat(window, activity.getWindow().getDecorView());

        controllerCompat.setAppearanceLightStatusBars(false);
        controllerCompat.setAppearanceLightNavigationBars(false);
        // 7 = status bars, navigation bars and caption bar
        controllerCompat.hide(7);
        // A swipe shows the hidden bars as a temporary overlay, and they hide again without any
        // extra call here.
        controllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_black));
        backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_black));
        navigationBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_black));
    }

    /**
     * The toolbar must become the support action bar first, or getSupportActionBar would not
     * return it for the title and home settings. Its background follows the "theme" preference.
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean homeButtonEnabled) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        activity.setSupportActionBar(toolbar);
        boolean theme = sharedPreferences.getBoolean("theme", false);
        if (theme) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_dark_toolbar));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_light_primary));
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(homeButtonEnabled);
            // The home button is always enabled; only the up-arrow display follows
            // homeButtonEnabled.
            activity.getSupportActionBar().setHomeButtonEnabled(true);
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Opens the URL in the YouTube app when its package is installed, and otherwise opens that
     * app's Play Store page. If no activity can handle either intent, a short error toast is shown
     * instead of crashing.
     */
    public static void openYoutube(Context context, String url) {
        try {
            PackageManager pm = context.getPackageManager();
            boolean app_installed;
            try {
                // getPackageInfo throws NameNotFoundException when the package is missing, and
                // that is used as the installed check.
                pm.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            if (app_installed) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Pinning the package keeps the system chooser from showing, so the URL opens
                // straight in that app.
                intent.setPackage("com.google.android.youtube");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            String message = e.getMessage();
            Toast.makeText(context, context.getString(R.string.msg_error_handler), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks connectivity, then starts the player screen that matches channel_type, or shows a
     * network-required snackbar on snackbarView. Unlike hasInternet, the active network's
     * transport is not checked on any device, and an exception during the check counts as online.
     */
    public static void playChannel(Activity activity, View snackbarView, Channel channel, ArrayList channelList, int position, Bundle playbackExtras) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                isTelevision(activity);
                Network active = cm.getActiveNetwork();
                if (active == null) {
                    for (Network network : cm.getAllNetworks()) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        if (nc != null
                                && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            isNetworkAvailable = true;
                            break;
                        }
                    }
                } else {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(active);
                    isNetworkAvailable = capabilities != null
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            e.printStackTrace();
            isNetworkAvailable = true;
        }
        if (isNetworkAvailable) {
            Intent intent;
            // "YOUTUBE" uses the video id, "EMBED" loads channel_url in a WebView player, and any
            // other type, null included, goes to the stream player with URL and user agent.
            if (channel.channel_type != null && channel.channel_type.equals("YOUTUBE")) {
                intent = new Intent(activity, ActivityYoutubePlayer.class);
                intent.putExtra("id", channel.video_id);
            } else if (channel.channel_type != null && channel.channel_type.equals("EMBED")) {
                intent = new Intent(activity, ActivityWebViewPlayer.class);
                intent.putExtra("url", channel.channel_url);
            } else {
                intent = new Intent(activity, ActivityStreamPlayer.class);
                intent.putExtra("url", channel.channel_url);
                intent.putExtra("user_agent", channel.user_agent);
                // The list goes to a static field in ChannelLogoUtils instead of the intent, so
                // the player can reach the whole list by index without sending it through the
                // intent. A null list or a negative position sends no index and leaves that static
                // field unchanged.
                if (channelList != null && position >= 0) {
                    ChannelLogoUtils.pendingItems = channelList;
                    intent.putExtra("channel_index", position);
                }
                if (playbackExtras != null) {
                    // playbackExtras are merged after url, user_agent and channel_index, so keys
                    // with those names in the bundle replace them.
                    intent.putExtras(playbackExtras);
                }
            }
            // Put last, so channel_id always comes from the channel even if playbackExtras
            // contained that key.
            intent.putExtra("channel_id", channel.channel_id);
            activity.startActivity(intent);
        } else {
            Snackbar.make(snackbarView, activity.getResources().getString(R.string.network_required), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets content draw behind the status and navigation bars without hiding them, with light
     * status bar icons.
     */
    public static void setImmersiveMode(AppCompatActivity activity) {
        Window window = activity.getWindow();
        View view = activity.getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, view).setAppearanceLightStatusBars(false);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Clears every flag bit in the mask constant from the window attributes. The attributes
        // must be set back on the window for the change to apply.
        attrs.flags &= -201326593;
        activity.getWindow().setAttributes(attrs);
    }

    /**
     * Formats counts of 1000 or more with one decimal and a unit letter. The exponent is the floor
     * of log base 1000: 1500 gives exp 1, so 1.5 and 'K', giving "1.5K", and 2,500,000 gives exp
     * 2, "2.5M". Smaller counts, negatives included, come back as plain digits. String.format uses
     * the default locale, so the decimal separator can be a comma.
     */
    public static String formatCount(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * Builds and shows the channel action sheet: image, title and category, themed icons, one
     * listener per action, and the favorite state read from the database. The dialog and the
     * favorite flag are stored on this instance, and the listeners receive the instance so they
     * can act on the open sheet.
     */
    public final void showChannelSheet(
            Activity activity,
            View snackbarAnchorView,
            Channel channel,
            boolean hideDetailOption,
            CompleteListener onFavoriteRemoved
    ) {
        View view = activity.getLayoutInflater().inflate(R.layout.include_bottom_sheet, null);
        ChannelDao channelDao = AppDatabase.getDatabase(activity).get();
        FrameLayout bottomSheet = view.findViewById(R.id.bottom_sheet);
        ImageView sheetImage = view.findViewById(R.id.sheet_image);
        TextView sheetTitle = view.findViewById(R.id.sheet_title);
        TextView sheetCategory = view.findViewById(R.id.sheet_category);

        // A YouTube channel with an empty image path falls back to the video's medium thumbnail.
        // For other types the image is always loaded from channel_image, so a null there throws at
        // startsWith.
        if (channel.channel_type != null && channel.channel_type.equals("YOUTUBE")) {
            if (!channel.channel_image.equals("")) {
                // Relative image paths are resolved against sharedPref.y() plus "/upload/", with
                // spaces encoded. For example "my logo.png" becomes that base followed by
                // "/upload/my%20logo.png", while a value starting with "http" is used as it is.
                Glide.with(activity)
                        .load(channel.channel_image.startsWith("http") ? channel.channel_image : sharedPref.y() + "/upload/" + channel.channel_image.replace(" ", "%20"))
                        .apply(new RequestOptions().override(250, 250))
                        .placeholder(R.drawable.ic_thumbnail)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(sheetImage);
            } else {
                Glide.with(activity)
                        .load("https://img.youtube.com/vi/" + channel.video_id + "/mqdefault.jpg")
                        .apply(new RequestOptions().override(250, 250))
                        .placeholder(R.drawable.ic_thumbnail)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(sheetImage);
            }
        } else {
            Glide.with(activity)
                    .load(channel.channel_image.startsWith("http") ? channel.channel_image : sharedPref.y() + "/upload/" + channel.channel_image.replace(" ", "%20"))
                    .apply(new RequestOptions().override(250, 250))
                    .placeholder(R.drawable.ic_thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sheetImage);
        }
        sheetTitle.setText(channel.channel_name);
        sheetCategory.setText(channel.category_name);

        ImageView imagePlay = view.findViewById(R.id.img_play);
        ImageView imagePlayExternal = view.findViewById(R.id.img_play_external);
        ImageView imageFavorite = view.findViewById(R.id.img_favorite);
        ImageView imageDetail = view.findViewById(R.id.img_detail);
        ImageView imageShare = view.findViewById(R.id.img_share);
        ImageView imageReport = view.findViewById(R.id.img_report);
        ImageView imageFeedback = view.findViewById(R.id.img_feedback);
        ImageView imageClose = view.findViewById(R.id.btn_close);
        // The background drawable, every icon tint and later the dialog style all follow
        // sharedPref.C(), so the sheet's styling stays consistent.
        if (sharedPref.C()) {
            bottomSheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_sheet_dark));
            imagePlay.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imagePlayExternal.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imageFavorite.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imageDetail.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imageShare.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imageReport.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imageFeedback.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
            imageClose.setColorFilter(ContextCompat.getColor(activity, R.color.color_dark_icon));
        } else {
            bottomSheet.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_sheet_default));
            imagePlay.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imagePlayExternal.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imageFavorite.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imageDetail.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imageShare.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imageReport.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imageFeedback.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
            imageClose.setColorFilter(ContextCompat.getColor(activity, R.color.color_light_icon));
        }

        LinearLayout play = view.findViewById(R.id.btn_play);
        LinearLayout playExternal = view.findViewById(R.id.btn_play_external);
        LinearLayout favorite = view.findViewById(R.id.btn_favorite);
        LinearLayout detail = view.findViewById(R.id.btn_detail);
        LinearLayout share = view.findViewById(R.id.btn_share);
        LinearLayout report = view.findViewById(R.id.btn_report);
        LinearLayout feedback = view.findViewById(R.id.btn_feedback);

        if (hideDetailOption) {
            detail.setVisibility(View.GONE);
        }
        // On TV-like devices the play row is hidden from the sheet, though it still gets its
        // listener below.
        if (AppUtils.isTelevision(activity)) {
            play.setVisibility(View.GONE);
        }
        play.setOnClickListener(new ActionClickListener(this, activity, snackbarAnchorView, channel));
        // The external-play row is always hidden, even though a listener is attached.
        playExternal.setVisibility(View.GONE);
        playExternal.setOnClickListener(new ChannelMenuClickListener(this, activity, channel, 2));

        // Channel is favorite or not
        String playlist = PlaylistManager.getInstance(activity).getActivePlaylistId();
        // The cast expects the DAO returned by the database to be an instance of that class; any
        // other implementation would throw ClassCastException.
        com.google.android.gms.internal.appset.h favoriteStore = (com.google.android.gms.internal.appset.h) channelDao;
        // A non-null lookup result means the channel is already saved, and the icon and label
        // switch to the remove action.
        isFavorite = favoriteStore.A(channel.channel_id, playlist) != null;
        if (isFavorite) {
            imageFavorite.setImageResource(R.drawable.ic_menu_favorite);
            TextView addFavoriteText = view.findViewById(R.id.txt_favorite);
            addFavoriteText.setText(activity.getString(R.string.msg_favorite_remove));
        } else {
            imageFavorite.setImageResource(R.drawable.ic_menu_favorite_outline);
            TextView addFavoriteText = view.findViewById(R.id.txt_favorite);
            addFavoriteText.setText(activity.getString(R.string.msg_favorite_add));
        }
        // The listener gets the store, channel, playlist and removal callback, so it can update
        // the favorite without repeating the lookup.
        favorite.setOnClickListener(new FavoriteClickListener(this, hideDetailOption, activity, favoriteStore, channel, playlist, onFavoriteRemoved, snackbarAnchorView));
        detail.setOnClickListener(new app.bralatra.live.activities.ActionClickListener(this, hideDetailOption, activity, channel));

        share.setOnClickListener(new ChannelMenuClickListener(this, activity, channel, 3));
        report.setOnClickListener(new ChannelMenuClickListener(this, activity, channel, 0));
        feedback.setOnClickListener(new ChannelMenuClickListener(this, activity, channel, 1));

        imageClose.setOnClickListener(new app.bralatra.live.activities.ViewClickDispatcher(this, 6));

        if (sharedPref.C()) {
            bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogDark);
        } else {
            bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialogLight);
        }
        // The content is set before show so the dialog builds around this view; the dismiss
        // listener is attached after showing.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnDismissListener(new DialogDismissListener(this));

        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        // Counts the device as a tablet when its screen size class is LARGE or XLARGE.
        boolean isTablet = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTelevision(activity) || isTablet || isLandscape) {
            // expand the sheet and skip the collapsed state
            // getBehavior() creates the container and behavior on first use.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            // Skipping the collapsed state means dragging down dismisses the expanded sheet
            // instead of leaving it half open.
            bottomSheetDialog.getBehavior().setSkipCollapsed(true);
            if (AppUtils.isTelevision(activity)) {
                // Posting to the view runs the task after the sheet's layout pass, when the
                // favorite row is attached; it is queued only on TV-like devices.
                view.post(new androidx.activity.e(favorite, 18));
            }
        }
    }
}
