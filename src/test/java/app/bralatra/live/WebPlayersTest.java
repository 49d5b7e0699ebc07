package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.bralatra.live.activities.ActivityPrivacyPolicy;
import app.bralatra.live.activities.ActivityRedirect;
import app.bralatra.live.activities.ActivitySettings;
import app.bralatra.live.activities.ActivityWebView;
import app.bralatra.live.activities.ActivityWebViewPlayer;
import app.bralatra.live.activities.ActivityYoutubePlayer;
import app.bralatra.live.activities.FullscreenChromeClient;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.VideoJsBridge;
import app.bralatra.live.activities.YoutubeWebViewClient;
import app.bralatra.live.fragments.RecentFragment;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The YouTube player, the embedded web player, the in-app browser, the privacy policy and the
 * redirect screen, each reached as the app reaches it. Robolectric runs no page script: the tests
 * check what the app loads into its WebViews and what its clients decide, and play the page's part
 * through the JavaScript bridges the app and the player library expose.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPlayersTest extends HostedTest {
    private static final String KNOWN_VIDEO = "aqz-KE-bpKQ";
    private static final String EMBED_URL = "https://player.example.com/embed/live?autoplay=1&name='x'";
    @BeforeClass
    public static void warmYouTubeCertificate() throws Exception {
        // The stand-in makes its certificate for a new host with keytool during the first handshake,
        // which can outlast the app's 10 s read timeout on a busy machine: make YouTube's here.
        BackendServer server = new BackendServer(BackendServer.shippedData()).start();
        try (Response ignored = new OkHttpClient.Builder().readTimeout(Duration.ofMinutes(2)).build()
                .newCall(new Request.Builder().url("https://www.youtube.com/oembed").build()).execute()) {
        } finally {
            server.stop();
        }
    }

    private static JsonObject channel(String id, String type, String videoId, String url) {
        JsonObject channel = new JsonObject();
        channel.addProperty("channel_id", id);
        channel.addProperty("channel_name", "Channel " + id);
        channel.addProperty("channel_image", "");
        channel.addProperty("channel_url", url);
        channel.addProperty("channel_type", type);
        channel.addProperty("video_id", videoId);
        channel.addProperty("category_id", "3");
        channel.addProperty("is_featured", "0");
        return channel;
    }

    /** A paid device whose channels include a known and an unknown YouTube video and an embed. */
    private static JsonObject data() {
        JsonObject data = AppHost.paidData();
        JsonArray channels = data.getAsJsonArray("channels");
        channels.add(channel("401", "YOUTUBE", KNOWN_VIDEO, ""));
        channels.add(channel("402", "YOUTUBE", "zzzzzzzzzzz", ""));
        channels.add(channel("501", "EMBED", "", EMBED_URL));
        return data;
    }

    private MainActivity main(JsonObject data) throws Exception {
        host = new AppHost(data);
        // On a device, WebView's start-up makes the cookie sync manager available.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        Activity next = AppHost.next(host.launch(), 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    /** Opens a channel as the home screen does when it is tapped, and returns the player it starts. */
    private static Activity open(MainActivity main, String channelId) {
        RecentFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecentFragment) home = (RecentFragment) fragment;
        }
        Channel target = null;
        for (Channel channel : ChannelCache.INSTANCE.channels) {
            if (channelId.equals(channel.channel_id)) target = channel;
        }
        home.openChannel(target);
        return AppHost.next(main, 5000);
    }

    /** The player library waits for the network; Android reports the default one on registration. */
    private static void networkReported(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        idle(0);
    }

    /** The activity of this type that `from` started, created and resumed (other starts are passed over). */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        return null;
    }

    /** The next activity started, past the location permission request the home screen makes. */
    private static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The library's page, as far as the app can see it: its WebView and the bridge its script calls. */
    private static WebView libraryPage(ActivityYoutubePlayer player) {
        return find(player.youTubePlayerView, WebView.class);
    }

    private static YouTubePlayerBridge libraryBridge(ActivityYoutubePlayer player) {
        return (YouTubePlayerBridge) shadowOf(libraryPage(player)).getJavascriptInterface("YouTubePlayerBridge");
    }

    /** A YouTube channel opened from home, with the IFrame player ready, in landscape player mode. */
    private ActivityYoutubePlayer readyYoutubePlayer(String channelId) throws Exception {
        MainActivity main = main(data());
        main.getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE).edit().putInt("player_mode", 1).commit();
        ActivityYoutubePlayer player = (ActivityYoutubePlayer) open(main, channelId);
        networkReported(player);
        YouTubePlayerBridge bridge = libraryBridge(player);
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        idle(0);
        return player;
    }

    private static String lastUrl(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void youtubeChannelPlaysItsVideoWithTvKeysAndCountsAView() throws Exception {
        ActivityYoutubePlayer player = readyYoutubePlayer("401");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals("https://www.youtube.com", shadowOf(libraryPage(player)).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("javascript:loadVideo('" + KNOWN_VIDEO + "',0.0)", lastUrl(libraryPage(player)));
        assertEquals(View.GONE, player.progressBar.getVisibility());
        assertTrue(AppHost.runUntil(() -> host.server.viewCount("401") == 1, 5000));

        YouTubePlayerBridge bridge = libraryBridge(player);
        bridge.sendVideoCurrentTime("4.5");
        bridge.sendStateChange("PLAYING");
        idle(0);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle(0);
        assertEquals("javascript:seekTo(0.0)", lastUrl(libraryPage(player)));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(0);
        assertEquals("javascript:seekTo(14.5)", lastUrl(libraryPage(player)));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(0);
        assertEquals("javascript:pauseVideo()", lastUrl(libraryPage(player)));
        bridge.sendStateChange("PAUSED");
        idle(0);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(0);
        assertEquals("javascript:playVideo()", lastUrl(libraryPage(player)));

        // The player's own fullscreen button moves the video into the fullscreen container.
        View video = new View(player);
        shadowOf(libraryPage(player)).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(View.VISIBLE, player.fullScreenContainer.getVisibility());
        assertEquals(video, player.fullScreenContainer.getChildAt(0));
        assertEquals(View.GONE, player.youTubePlayerView.getVisibility());
    }

    @Test
    public void videoTheIFramePlayerRefusesIsCheckedAndPlayedInTheWebPlayer() throws Exception {
        ActivityYoutubePlayer player = readyYoutubePlayer("401");
        libraryBridge(player).sendError("150");
        WebView web = player.webViewPlayer;
        assertTrue(AppHost.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        assertEquals("https://www.youtube.com", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("videoId: '" + KNOWN_VIDEO + "'"));
        assertTrue(page, page.contains("https://www.youtube.com/iframe_api"));
        assertEquals(View.GONE, web.getVisibility());
        // Once the page is in, the app starts the video and shows the web player.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.youtube.com/");
        assertEquals("javascript:playVideo();", lastUrl(web));
        idle(1500);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, player.progressBar.getVisibility());

        // The page's player fails too: the plain embed page is loaded, and no link leaves it.
        ((VideoJsBridge) shadowOf(web).getJavascriptInterface("Android")).onVideoError(150);
        idle(0);
        assertEquals("https://www.youtube.com/embed/" + KNOWN_VIDEO + "?autoplay=1", lastUrl(web));
        assertEquals(View.GONE, web.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client instanceof YoutubeWebViewClient);
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=" + KNOWN_VIDEO));
        client.onPageFinished(web, "https://www.youtube.com/embed/" + KNOWN_VIDEO + "?autoplay=1");
        idle(1500);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void unknownVideoIsRefusedByTheIdCheckAndOffersRetry() throws Exception {
        ActivityYoutubePlayer player = readyYoutubePlayer("402");
        libraryBridge(player).sendError("100");
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Failed to load the video"));
        assertNull(shadowOf(player.webViewPlayer).getLastLoadDataWithBaseURL());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(player.isFinishing());
    }

    @Test
    public void embedChannelPlaysInTheWebViewPlayerWithNavigationBlocked() throws Exception {
        MainActivity main = main(data());
        ActivityWebViewPlayer player = (ActivityWebViewPlayer) open(main, "501");
        WebView web = player.playerWebView;
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(page, page.contains("<iframe allow='fullscreen; autoplay;'"));
        assertTrue(page, page.contains("src='https://player.example.com/embed/live?autoplay=1&amp;name=&#39;x&#39;'"));
        assertTrue(AppHost.runUntil(() -> host.server.viewCount("501") == 1, 5000));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://ads.example.com/landing"));
        client.onPageFinished(web, "about:blank");
        idle(1500);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, player.loadingBar.getVisibility());

        // The page's fullscreen goes to the container in landscape and back.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        assertTrue(chrome instanceof FullscreenChromeClient);
        boolean[] hidden = {false};
        chrome.onShowCustomView(new View(player), () -> hidden[0] = true);
        View container = player.findViewById(R.id.fullscreenContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());
    }

    @Test
    public void notificationLinkOpensTheInAppBrowserWhoseClientRoutesEachLink() throws Exception {
        MainActivity main = main(data());
        Context app = RuntimeEnvironment.getApplication();
        JSONObject extra = new JSONObject().put("unique_id", "n-1");
        new com.solodroid.push.sdk.provider.a(new androidx.appcompat.widget.l3(0), new androidx.core.view.inputmethod.c(app, 7))
                .onClick(AppHost.notificationClick(Map.of("getNotificationId", "n-1", "getTitle", "Match tonight",
                        "getLaunchURL", "https://news.example.com/match", "getAdditionalData", extra)));
        Intent opened = nextStarted(main);
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        ActivityWebView browser = started(fromPush, ActivityWebView.class);
        assertEquals("https://news.example.com/match", lastUrl(browser.webView));
        assertEquals("Match tonight", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());

        // Store links and ?target=external leave the app; the rest open inside it.
        AppUtils.openLink(main, "Store", "https://play.google.com/store/apps/details?id=com.example");
        assertEquals(Intent.ACTION_VIEW, nextStarted(main).getAction());
        AppUtils.openLink(main, "Shop", "https://shop.example.com/?target=external");
        assertEquals(Intent.ACTION_VIEW, nextStarted(main).getAction());

        WebView web = browser.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example.com/next"));
        assertEquals("https://news.example.com/next", lastUrl(web));
        assertNull(nextStarted(browser));
        client.shouldOverrideUrlLoading(web, "https://shop.example.com/item?target=external");
        assertEquals("https://shop.example.com/item", nextStarted(browser).getDataString());
        client.shouldOverrideUrlLoading(web, "https://apps.example.com/get?package=com.example.absent");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.absent", nextStarted(browser).getDataString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.present";
        shadowOf(browser.getPackageManager()).installPackage(installed);
        client.shouldOverrideUrlLoading(web, "https://apps.example.com/get?package=com.example.present");
        assertEquals("com.example.present", nextStarted(browser).getPackage());
        client.shouldOverrideUrlLoading(web, "mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, nextStarted(browser).getAction());
        client.shouldOverrideUrlLoading(web, "sms:+15550100");
        assertEquals(Intent.ACTION_SENDTO, nextStarted(browser).getAction());
        client.shouldOverrideUrlLoading(web, "tel:+15550100");
        assertEquals(Intent.ACTION_DIAL, nextStarted(browser).getAction());
    }

    @Test
    public void privacyPolicyFromSettingsShowsTheBootstrapHtml() throws Exception {
        MainActivity main = main(data());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        ActivitySettings settings = (ActivitySettings) AppHost.next(main, 5000);
        settings.findViewById(R.id.btn_privacy_policy).performClick();
        ActivityPrivacyPolicy policy = (ActivityPrivacyPolicy) AppHost.next(settings, 5000);
        String page = shadowOf(policy.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body><p>This app stores your playlists and favourites on this device only.</p></body>"));
        assertEquals("Privacy policy", policy.getSupportActionBar().getTitle().toString());
        // A link in the policy opens in the in-app browser.
        shadowOf(policy.webView).getWebViewClient().shouldOverrideUrlLoading(policy.webView, "https://example.com/terms");
        Intent link = nextStarted(policy);
        assertEquals(ActivityWebView.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.com/terms", link.getStringExtra("url"));
    }

    @Test
    public void redirectUrlFromTheBootstrapLeadsToTheRedirectScreen() throws Exception {
        JsonObject data = data();
        data.getAsJsonObject("app").addProperty("redirect_url", "https://example.com/new-app");
        host = new AppHost(data);
        Activity next = AppHost.next(host.launch(), 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityRedirect);
        assertFalse(next.isFinishing());
        next.findViewById(R.id.btn_redirect).performClick();
        Intent browser = nextStarted(next);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/new-app", browser.getDataString());
        assertTrue(next.isFinishing());
    }
}
