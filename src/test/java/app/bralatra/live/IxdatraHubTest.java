/*
 * Robolectric tests that open the app from the splash to MainActivity, answer its location
 * request, and check how the Ixdatra hub registers its three partners, sends pings to a local
 * PingServer, and starts or stops measurement as consent changes. Before each test, newProcess
 * uses reflection to reset the static state of Ixdatra, ConsentStore, PartnerRegistry and the
 * NetSignal adapter, and installs a subscription and a test WorkManager. After each test, tearDown
 * stops Draderia and CrowdSDK and clears the application their collectors keep. The SNTP responder
 * lives for the whole class, while the ping server and the AppHost belong to one test. The ping
 * helper is where each test syncs: it runs the host until the expected number of pings has
 * arrived.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.bralatra.live.activities.ActivitySplash;
import app.bralatra.live.activities.MainActivity;


import com.google.gson.JsonObject;
import com.ixdatra.Ixdatra;
import com.ixdatra.activities.AdaptersActivity;
import com.ixdatra.consent.ConsentStore;
import com.ixdatra.partners.PartnerAdapter;
import com.ixdatra.partners.PartnerRegistry;
import com.ixdatra.products.ProductSdk;
import com.ixdatra.sdk.netsignal.NetSignalSdk;
import com.syvarel.ads.appopen.AppOpenAd;
import com.syvarel.ads.listener.OnShowAdCompleteListener;

import crowd.SntpResponder;
import io.draderia.sdk.Draderia;
import ixdatra.PingServer;
import sdk.network.CrowdSDK;
import sdk.network.repository.collectors.location.LocationCollector;
import sdk.network.repository.collectors.mobile.MobileCollector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The Ixdatra hub, started by the first screen's answer to its location request. */
@RunWith(RobolectricTestRunner.class)
public class IxdatraHubTest extends HostedTest {
    /**
     * Both location permissions are granted or denied together, and answer sends one result for
     * each, in this order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Static because it is started once in startTimeServer and its address is published as a
     * system property for the whole class.
     */
    private static SntpResponder sntp;
    /**
     * Each test that needs one starts a new server, in main or directly; tearDown stops it only if
     * it was set.
     */
    private PingServer pings;
    /**
     * The splash controller is kept so the foreground test can pause and stop the splash as well
     * as the main screen.
     */
    private ActivityController<? extends Activity> splash;
    private ActivityController<? extends Activity> screen;

    @BeforeClass
    public static void startTimeServer() throws Exception {
        // CrowdSDK's start syncs its clock by SNTP; its time server is a stand-in here. Its hive
        // and Draderia's upload endpoint stay unset, so those SDKs send nothing.
        sntp = new SntpResponder(0).start();
        // Set before any test runs, so CrowdSDK's clock sync finds the local responder.
        System.setProperty("sdk.network.ntp.server", sntp.address());
    }

    @AfterClass
    public static void stopStandIns() {
        sntp.stop();
        // Cleared after the class so that later test classes do not inherit the address.
        System.clearProperty("sdk.network.ntp.server");
    }

    @Before
    public void newProcess() throws Exception {
        // Robolectric gives each test a new application but keeps static state: forget the hub of
        // an earlier test, as a new process would.
        ((AtomicBoolean) field(Ixdatra.class, null, "initialized")).set(false);
        ((List<?>) field(ConsentStore.class, null, "listeners")).clear();
        ((List<?>) field(PartnerRegistry.class, PartnerRegistry.getInstance(), "adapters")).clear();
        // NetSignalSdk.INSTANCE is a PartnerAdapter, and getDeclaredField searches only the class
        // it is called on, so these flags are looked up on PartnerAdapter. Left true, the adapter
        // would carry an earlier test's started or stopped state.
        for (String flag : new String[]{"isStarted", "isStopped"}) {
            Field f = PartnerAdapter.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.set(NetSignalSdk.INSTANCE, false);
        }
        // The same instance's ProductSdk fields are nulled in the same way, so measurement state
        // from an earlier test is dropped.
        for (String measuring : new String[]{"network", "details"}) {
            Field f = ProductSdk.class.getDeclaredField(measuring);
            f.setAccessible(true);
            f.set(NetSignalSdk.INSTANCE, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // A phone with its SIM on data subscription 1 (CrowdSDK's mobile collector reads that once
        // per process).
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Set before any collector reads it, because the mobile collector reads the data
        // subscription only once.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        // WorkManager, set up for this application as the initializer of the merged manifest does.
        Configuration configuration = new Configuration.Builder().build();
        // Replaces the WorkManager instance with one bound to this test's application, so enqueued
        // work runs against the current context.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    @After
    public void tearDown() throws Exception {
        // SDKs are stopped first. The 300 ms wait has a condition that is never true, so it always
        // runs in full, and it comes before the appContext fields are cleared.
        Draderia.stop(RuntimeEnvironment.getApplication());
        CrowdSDK.INSTANCE.stop(RuntimeEnvironment.getApplication());
        // CrowdSDK stops its collectors in the background; its collectors keep the first
        // application they see for the life of the process, and this test's application ends here,
        // as its process would.
        AppHost.runUntil(() -> false, 300);
        for (Class<?> collector : new Class<?>[]{MobileCollector.class, LocationCollector.class}) {
            Field appContext = collector.getDeclaredField("appContext");
            appContext.setAccessible(true);
            appContext.set(null, null);
        }
        // The foreground test sets this static flag, so it is reset here and the next test starts
        // with no loaded ad.
        AppOpenAd.isAppOpenAdLoaded = false;
        if (pings != null) pings.stop();
    }

    /**
     * Reads a declared field of exactly the given class. Pass a null target for a static field. A
     * field inherited from a superclass is not found and throws NoSuchFieldException.
     */
    private static Object field(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The first screen of a paid device with the built-in playlist, as the splash opens it. */
    private MainActivity main() throws Exception {
        // The network is validated and the ping server started before the splash opens, so the
        // hub's first work can reach the server as soon as the answer arrives.
        JsonObject data = AppHost.paidData();
        host = new AppHost(data);
        validated();
        pings = new PingServer().start();
        splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The assertion message names whatever activity the splash opened, if it is not
        // MainActivity.
        screen = AppHost.nextController(splash.get());
        assertTrue(String.valueOf(screen.get()), screen.get() instanceof MainActivity);
        return (MainActivity) screen.get();
    }

    /** The user's answer to the location request (code 100), delivered as Android does. */
    private static void answer(MainActivity main, boolean granted) {
        // Permissions are granted before the callback, so a permission check made during it agrees
        // with the result. For example, granted=false sends {PERMISSION_DENIED, PERMISSION_DENIED}
        // and grants nothing.
        if (granted) shadowOf(main.getApplication()).grantPermissions(LOCATION);
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(100, LOCATION, new int[]{result, result});
    }

    /** The last ping taken, once it has the given reason and as many pings were taken as expected. */
    private JsonObject ping(int count, String reason) {
        // Waits up to 15 s for at least count pings, then requires exactly count, so an extra ping
        // fails the test. For example, ping(2, "consent") checks the reason of pings.get(1).
        assertTrue(pings.pings.toString(), AppHost.runUntil(() -> pings.pings.size() >= count, 15000));
        assertEquals(pings.pings.toString(), count, pings.pings.size());
        JsonObject ping = pings.pings.get(count - 1);
        assertEquals(reason, ping.get("reason").getAsString());
        return ping;
    }

    private static List<String> adapters() {
        // A new AdaptersActivity is built on each call, so its texts show the partners' state at
        // that moment rather than a cached list.
        Activity screen = Robolectric.buildActivity(AdaptersActivity.class).setup().get();
        AppHost.runUntil(() -> true, 0);
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    /** The Wi-Fi is validated (reaches the internet), as WorkManager's network constraint wants. */
    private static void validated() {
        // The capabilities are attached to the active network, which is the one a network
        // constraint checks.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    private static boolean measuringNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Measurement counts as on while any registered network callback has a class in the
        // com.ixdatra package.
        return shadowOf(cm).getNetworkCallbacks().stream().anyMatch(callback -> callback.getClass().getName().startsWith("com.ixdatra."));
    }

    @Test
    public void permissionAnswerInitialisesTheHubOnce() throws Exception {
        MainActivity main = main();
        answer(main, false);
        // This assertion also fixes the registration order of the partners.
        assertEquals(List.of("NetSignal", "CrowdSDK", "Draderia"), PartnerRegistry.getInstance().partners().stream().map(PartnerAdapter::getName).toList());
        // The init ping and the consent ping follow from the one answer; they go out in order.
        ping(2, "consent");
        // Pings are checked by position, so the init ping must be the first one the server
        // received.
        JsonObject init = pings.pings.get(0);
        assertEquals("init", init.get("reason").getAsString());
        assertEquals("YOUR_IXDATRA_APP_ID", init.get("appId").getAsString());
        // A second answer, this time granted, must not initialise again. After a fixed 500 ms wait
        // there are still three partners and two pings.
        answer(main, true);
        AppHost.runUntil(() -> false, 500);
        assertEquals(3, PartnerRegistry.getInstance().partners().size());
        assertEquals(2, pings.pings.size());
    }

    @Test
    public void returnToTheForegroundShowsTheLoadedAdAndPingsOnce() throws Exception {
        MainActivity main = main();
        answer(main, true);
        ping(2, "consent");
        // An app-open ad has loaded (the ads stand-in loads none); MainActivity shows it on return.
        List<String> shown = new ArrayList<>();
        // Sets the field on main.consentForm to an AppOpenAd that records that it was shown and
        // completes at once, so the test can see whether MainActivity showed it.
        Field ad = com.google.android.gms.internal.consent_sdk.d.class.getDeclaredField("c_3");
        ad.setAccessible(true);
        ad.set(main.consentForm, new AppOpenAd() {
            @Override
            public void show(OnShowAdCompleteListener listener) {
                shown.add("app open");
                listener.onShowAdComplete();
            }
        });
        // Marks an ad as loaded, which is the condition under which MainActivity shows it on
        // return.
        AppOpenAd.isAppOpenAdLoaded = true;
        // Home: the app's activities pause and stop; the process lifecycle follows after its delay.
        splash.pause().stop();
        screen.pause().stop();
        // One second is longer than the process lifecycle's delay. Reaching CREATED means the app
        // counts as in the background, with no ad shown yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        assertTrue(shown.isEmpty());
        // Back to the app.
        screen.restart().resume();
        // A short idle lets the resume deliver the ad before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("app open"), shown);
        // Returning to the foreground adds exactly one ping, the third, and the fixed wait
        // afterwards checks that no fourth one follows.
        ping(3, "foreground");
        AppHost.runUntil(() -> false, 500);
        assertEquals(3, pings.pings.size());
    }

    @Test
    public void consentOnAndOffStartsAndStopsTheMeasurement() throws Exception {
        MainActivity main = main();
        answer(main, true);
        JsonObject on = ping(2, "consent");
        // With consent on, the NetSignal measurement reports the Wi-Fi set by validated(), and all
        // three partners are running.
        assertTrue(on.get("consent").getAsBoolean());
        JsonObject measured = on.getAsJsonObject("measurements").getAsJsonObject("NetSignal");
        assertEquals("wifi", measured.get("connection").getAsString());
        assertTrue(measuringNetwork());
        assertTrue(Draderia.isStarted());
        assertFalse(CrowdSDK.INSTANCE.getInstanceId().getValue().isEmpty());

        // Turning consent off sends the third ping, with consent false and no measurements. It
        // stops the network callback and Draderia, and empties CrowdSDK's instance id.
        Ixdatra.Consent.set(main, false);
        JsonObject off = ping(3, "consent");
        assertFalse(off.get("consent").getAsBoolean());
        assertEquals(0, off.getAsJsonObject("measurements").size());
        // Only the first entry of the partners array is checked for being stopped.
        assertTrue(off.getAsJsonArray("partners").get(0).getAsJsonObject().get("stopped").getAsBoolean());
        assertFalse(measuringNetwork());
        assertFalse(Draderia.isStarted());
        assertTrue(CrowdSDK.INSTANCE.getInstanceId().getValue().isEmpty());

        // Turning consent on again restarts all three, and the fourth ping carries the NetSignal
        // measurement again.
        Ixdatra.Consent.set(main, true);
        assertTrue(ping(4, "consent").getAsJsonObject("measurements").has("NetSignal"));
        assertTrue(measuringNetwork());
        assertTrue(Draderia.isStarted());
        assertFalse(CrowdSDK.INSTANCE.getInstanceId().getValue().isEmpty());
    }

    @Test
    public void adaptersScreenListsThePartnersWithTheirState() throws Exception {
        MainActivity main = main();
        answer(main, true);
        // The screen's texts come in pairs of partner name and state, in registration order.
        assertEquals(List.of("NetSignal", "Started", "CrowdSDK", "Started", "Draderia", "Started"), adapters());
        Ixdatra.Consent.set(main, false);
        assertEquals(List.of("NetSignal", "Stopped", "CrowdSDK", "Stopped", "Draderia", "Stopped"), adapters());
    }

    @Test
    public void withoutConsentNothingRunsAndThePartnerIsIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        validated();
        pings = new PingServer().start();
        // Initialises the hub directly, without the splash or the permission answer.
        Ixdatra.initialize(app, "app-id", false);
        JsonObject init = ping(1, "init");
        // The init ping may either omit consent or send it as JSON null; both are accepted.
        assertTrue(init.get("consent") == null || init.get("consent").isJsonNull());
        assertEquals(0, init.getAsJsonObject("measurements").size());
        assertFalse(measuringNetwork());
        assertFalse(Draderia.isStarted());
        assertTrue(CrowdSDK.INSTANCE.getInstanceId().getValue().isEmpty());
        // Registered but never started, each partner shows Idle rather than Stopped.
        assertEquals(List.of("NetSignal", "Idle", "CrowdSDK", "Idle", "Draderia", "Idle"), adapters());
    }

    @Test
    public void anotherProcessOfTheAppLeavesTheHubOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The only listed process has this pid but a ":service" name, so the running process looks
        // like a secondary process of the app.
        ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":service", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(service));
        Ixdatra.initialize(app, "app-id", false);
        Ixdatra.Consent.set(app, true);
        // In such a process, neither initialisation nor consent registers a partner or starts
        // measurement.
        assertTrue(PartnerRegistry.getInstance().partners().isEmpty());
        assertFalse(measuringNetwork());
    }
}
