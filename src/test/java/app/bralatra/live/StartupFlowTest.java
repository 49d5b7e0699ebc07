/*
 * Follows startup from the application class through the splash's backend calls to the first
 * screen the backend data picks: the hard paywall, welcome, Main, an announcement, or an error
 * dialog. Each test gives AppHost a JSON data set, launches the splash and waits up to 15 s for
 * the next activity or dialog. The server's recorded action list shows which requests were made
 * and in what order. The stored install token changes that order, because a stale token is dropped
 * and registered again.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import app.bralatra.live.activities.ActivityPaywall;
import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.MyApplication;

import backend.BackendServer;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The program's start, from MyApplication and the splash to the screen the backend decides. */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest extends HostedTest {
    private ActivitySplash start(JsonObject data) throws Exception {
        host = new AppHost(data);
        // Returns the splash itself, so tests can check it and then follow where it goes.
        return host.launch();
    }

    @Test
    public void splashShowsAndAsksTheBackendForANonce() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ActivitySplash splash = start(BackendServer.shippedData());
        ImageView image = splash.findViewById(R.id.img_splash);
        assertNotNull(image);
        // The light theme's background, since no theme was chosen.
        int background = ((ColorDrawable) ((View) image.getParent()).getBackground()).getColor();
        assertEquals(splash.getColor(R.color.color_light_background), background);
        // The request is made in the background, so the action list is polled for up to 10 s.
        assertTrue(AppHost.runUntil(() -> host.server.actions.contains("get_nonce"), 10000));
    }

    @Test
    public void unpaidDeviceReachesTheHardPaywallWithItsDeviceId() throws Exception {
        ActivitySplash splash = start(BackendServer.shippedData());
        Activity next = AppHost.next(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityPaywall);
        List<String> texts = AppHost.texts(next.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("A1B2C3D4"));
        assertTrue(texts.toString(), texts.contains("Activate this device"));
        // A first start fetches a nonce, registers the install and only then asks for the
        // bootstrap.
        assertEquals(List.of("get_nonce", "register_install", "get_bootstrap"), host.server.actions.subList(0, 3));
    }

    @Test
    public void paidDeviceWithoutPlaylistReachesWelcome() throws Exception {
        JsonObject data = AppHost.paidData();
        // With kanaliim_enabled false a paid device has no built-in playlist, and startup goes to
        // the welcome screen instead of Main.
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", false);
        Activity next = AppHost.next(start(data), 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityWelcome);
    }

    @Test
    public void paidDeviceWithTheBuiltInPlaylistReachesMain() throws Exception {
        JsonObject data = AppHost.paidData();
        Activity next = AppHost.next(start(data), 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
    }

    @Test
    public void staleTokenIsWipedAndTheInstallRegisteredAgain() throws Exception {
        // A stored token makes the splash bootstrap first; the stale token fails, is wiped, and
        // the nonce, registration and bootstrap follow, four actions in all.
        RuntimeEnvironment.getApplication().getSharedPreferences("app.bralatra.live_shared_preferences", Context.MODE_PRIVATE)
                .edit().putString("install_token", "stale").commit();
        Activity next = AppHost.next(start(BackendServer.shippedData()), 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityPaywall);
        assertEquals(List.of("get_bootstrap", "get_nonce", "register_install", "get_bootstrap"), host.server.actions.subList(0, 4));
    }

    @Test
    public void maintenanceAnnouncementReplacesTheSplashWithoutDismiss() throws Exception {
        JsonObject data = BackendServer.shippedData();
        JsonObject announcement = data.getAsJsonObject("announcement");
        announcement.addProperty("enabled", true);
        // In maintenance mode the announcement replaces the splash, which finishes, and the screen
        // offers no dismiss text.
        announcement.addProperty("maintenance_mode", true);
        announcement.addProperty("title", "Back soon");
        ActivitySplash splash = start(data);
        Activity next = AppHost.next(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityPaywall);
        assertTrue(splash.isFinishing());
        List<String> texts = AppHost.texts(next.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Back soon"));
        assertTrue(texts.toString(), texts.contains("\uD83D\uDD27"));
        assertTrue(texts.toString(), !texts.contains("Got it"));
    }

    @Test
    public void offlineShowsTheConnectionErrorDialog() throws Exception {
        host = new AppHost(BackendServer.shippedData());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network removed, the splash shows its dialog before any request, so the
        // server records no action.
        shadowOf(cm).clearAllNetworks();
        host.launch();
        Dialog dialog = AppHost.dialog(5000);
        assertNotNull(dialog);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("No internet connection"));
        assertTrue(host.server.actions.isEmpty());
    }

    @Test
    public void serverErrorShowsTheErrorDialogWithItsSuffix() throws Exception {
        JsonObject data = BackendServer.shippedData();
        // fail_status makes the server answer with that status, and the dialog text carries it as
        // an API suffix along with a REG part.
        data.addProperty("fail_status", 500);
        start(data);
        Dialog dialog = AppHost.dialog(15000);
        assertNotNull(dialog);
        String texts = AppHost.texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Server connection error"));
        assertTrue(texts, texts.contains("API:500"));
        assertTrue(texts, texts.contains("REG:"));
    }
}
