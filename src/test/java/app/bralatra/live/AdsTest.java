package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.bralatra.live.activities.ActivityWelcome;
import app.bralatra.live.activities.MainActivity;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The ads layer as the splash and the first screen use it, with the ad settings the bootstrap sends. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends HostedTest {
    /** A paid device, so the splash goes on past the paywall, with the given ad settings. */
    private static JsonObject data(String adStatus, int interval, int boxAds, boolean builtInPlaylist) {
        // The device is on the paid list, so the splash proceeds past the paywall.
        JsonObject data = AppHost.paidData();
        data.getAsJsonObject("paywall").addProperty("kanaliim_enabled", builtInPlaylist);
        JsonObject ads = data.getAsJsonObject("ads");
        ads.addProperty("ad_status", adStatus);
        ads.addProperty("interstitial_ad_interval", interval);
        // The box-ads flag is sent as the number 1 or 0, not as a boolean.
        ads.addProperty("box_ads_enabled", boxAds);
        return data;
    }

    private MainActivity main(JsonObject data) throws Exception {
        return main(data, false);
    }

    private MainActivity main(JsonObject data, boolean television) throws Exception {
        host = new AppHost(data);
        if (television) host.television();
        // Waits up to 15 seconds of real time for the splash to start its next activity.
        Activity next = AppHost.next(host.launch(), 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        // The first screen sets up its ads 100 ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (MainActivity) next;
    }

    /** One channel tap's interstitial check; a shown interstitial reports its outcome a second later. */
    private void tap(MainActivity main) {
        // Each call counts as one channel tap; the 1500 ms advance covers the one-second delay
        // before a shown interstitial reports.
        main.showPrivacyForm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void bootstrapAdSettingsAreStoredAndReadBack() throws Exception {
        // Settings sent: ads on, interval 2, box ads 1, so the three reads below are expected to
        // give true, 2 and true.
        MainActivity main = main(data("on", 2, 1, true));
        androidx.emoji2.viewsintegration.a ads = new androidx.emoji2.viewsintegration.a(main);
        assertTrue(ads.i());
        assertEquals(2, ads.l());
        assertTrue(ads.k());
    }

    @Test
    public void interstitialComesEveryIntervalTapsAndIsReported() throws Exception {
        MainActivity main = main(data("on", 2, 1, true));
        tap(main);
        // With an interval of 2, the first tap is expected to show nothing, so no event arrives
        // within a second.
        assertFalse(AppHost.runUntil(() -> !host.server.adEvents.isEmpty(), 1000));
        tap(main);
        // The second tap reaches the interval, so an interstitial event is expected within five
        // seconds.
        assertTrue(AppHost.runUntil(() -> !host.server.adEvents.isEmpty(), 5000));
        JsonObject event = JsonParser.parseString(host.server.adEvents.get(0)).getAsJsonObject();
        assertEquals("interstitial", event.get("placement").getAsString());
    }

    @Test
    public void adsOffShowNoInterstitial() throws Exception {
        // Interval 1 would qualify every tap, so finding no event shows that the "off" status
        // alone suppresses the interstitials.
        MainActivity main = main(data("off", 1, 1, true));
        tap(main);
        tap(main);
        assertFalse(AppHost.runUntil(() -> !host.server.adEvents.isEmpty(), 1000));
    }

    @Test
    public void onTvWithoutBoxAdsTheFirstScreenShowsNoInterstitial() throws Exception {
        // On a TV with box ads set to 0, even an interval of 1 is expected to produce no event.
        MainActivity main = main(data("on", 1, 0, true), true);
        tap(main);
        assertFalse(AppHost.runUntil(() -> !host.server.adEvents.isEmpty(), 1000));
    }

    @Test
    public void splashAdStepsHandOnToTheNextScreen() throws Exception {
        // With the built-in playlist flag false, the splash is expected to get through its ad
        // steps and open ActivityWelcome.
        host = new AppHost(data("on", 3, 1, false));
        Activity next = AppHost.next(host.launch(), 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityWelcome);
    }

    @Test
    public void onTvWithoutBoxAdsTheSplashSkipsTheAdSteps() throws Exception {
        // On a TV with box ads set to 0, the splash is expected to reach the same ActivityWelcome
        // without its ad steps.
        host = new AppHost(data("on", 3, 0, false));
        host.television();
        Activity next = AppHost.next(host.launch(), 15000);
        assertTrue(String.valueOf(next), next instanceof ActivityWelcome);
    }
}
