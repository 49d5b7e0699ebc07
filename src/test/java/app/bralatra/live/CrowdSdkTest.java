/*
 * Exercises the measurement SDK end to end under Robolectric. Class setup starts a local
 * HTTP/latency server and an SNTP responder and points the SDK at them through system properties.
 * Each test's @Before fakes the telephony state of a one-SIM LTE phone, and its @After stops the
 * SDK. Suspend calls run through await on a worker thread while waitFor and idle keep pumping the
 * main looper, because the SDK posts callbacks and collector work there. Without that pumping,
 * waits would only end by timing out. Assertions check both the SDK's returned values and what the
 * servers recorded.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonObject;

import crowd.CrowdServer;
import crowd.SntpResponder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import sdk.data.enums.Trusted;
import sdk.data.enums.mobile.NetworkType;
import sdk.data.model.mobile.CellInformation;
import sdk.data.model.mobile.MobileSnapshot;
import sdk.data.model.mobile.SimState;
import sdk.data.model.test.MultiLatencyTestResult;
import sdk.data.model.test.SpeedTestResult;
import sdk.data.model.test.TracerouteHop;
import sdk.data.model.time.TrueTime;
import sdk.network.Bootstrapper;
import sdk.network.CollectorState;
import sdk.network.CrowdSDK;
import sdk.network.StoppableCollector;
import sdk.network.TrueTimeProvider;
import sdk.network.data.remote.config.RemoteConfig;
import sdk.network.data.remote.speedtest.SpeedTestListener;
import sdk.network.data.remote.speedtest.SpeedTestPhase;
import sdk.network.repository.collectors.mobile.MobileCollector;

/**
 * The measurement SDK (sdk/**, CrowdSDK) as a host app uses it: CrowdSDK.init, its engines, stop.
 * Its servers are the stand-ins of stubs/crowd on 127.0.0.1, reached through the SDK's settings.
 * The device is a phone on an LTE SIM (724/05). The SDK's collectors and database live as long as
 * the process, as on a device, so the tests share them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrowdSdkTest {
    /** 16 MiB/s per connection: a 128 Mbit/s link. */
    private static final long LINK_BYTES_PER_SECOND = 16 * 1024 * 1024;

    /**
     * Shared by every test in the class, so its counters and measurement list accumulate across
     * tests; assertions therefore use lower bounds, lookups or membership rather than exact
     * totals.
     */
    private static CrowdServer server;
    private static SntpResponder sntp;
    private Application app;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Started before any test so the properties below can carry its actual base URL and
        // latency port.
        server = new CrowdServer(LINK_BYTES_PER_SECOND, 1000).start();
        // Its clock runs 3_600_000 ms ahead of the device, so a synced TrueTime should read
        // System.currentTimeMillis() + 3_600_000, as the true-time test checks.
        sntp = new SntpResponder(3_600_000L).start();
        System.setProperty("sdk.network.hive.url", server.baseUrl());
        System.setProperty("sdk.network.latency.port", String.valueOf(server.latencyPort()));
        System.setProperty("sdk.network.ntp.server", sntp.address());
        // The relative path is resolved here against the test's working directory, so the SDK
        // receives an absolute path.
        System.setProperty("sdk.network.ping.dir", new File("../stubs/crowd").getAbsolutePath());
    }

    @AfterClass
    public static void stopStandIns() {
        server.stop();
        sntp.stop();
        // System properties are process-wide; this list must name the same four keys set in
        // startStandIns, or a leftover setting would reach later classes in the same JVM.
        for (String setting : new String[]{"sdk.network.hive.url", "sdk.network.latency.port", "sdk.network.ntp.server", "sdk.network.ping.dir"}) {
            System.clearProperty(setting);
        }
    }

    @Before
    public void device() {
        // A test WorkManager is installed for every test, so the SDK's enqueued work can be
        // queried through workInfos and run on demand through the test driver.
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        TelephonyManager telephonyManager = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager telephony = shadowOf(telephonyManager);
        // Subscription 1 is made the default data subscription and mapped to the same
        // TelephonyManager, so a lookup by that id sees the SIM and network values set below.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        telephony.setTelephonyManagerForSubscriptionId(1, telephonyManager);
        telephony.setSimOperator("72405");
        telephony.setSimOperatorName("Crowd Mobile");
        telephony.setSimCountryIso("br");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDataState(TelephonyManager.DATA_CONNECTED);
        List<CellInfo> cells = new ArrayList<>();
        // One registered LTE cell; the mobile snapshot test reads back its cell id 12345 and RSRP
        // -95.
        cells.add(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("724").setMnc("05").setCi(12345).setTac(77).setPci(101).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build())
                .build());
        telephony.setAllCellInfo(cells);
    }

    @After
    public void stopSdk() {
        // The SDK is stopped after every test, including tests that already stopped it. The 300 ms
        // idle lets the stop's main-thread work run before the next test's init.
        CrowdSDK.INSTANCE.stop(app);
        idle(300);
    }

    private void grantPhoneAndLocation() {
        // Only the runtime permissions are granted here; the location app op is left as it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_BASIC_PHONE_STATE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** CrowdSDK.init as a host app calls it; returns the instance id handed to onSuccess. */
    private String init() {
        // A one-element array, because the lambda can capture only effectively final locals. The
        // assertNotNull right after init requires onSuccess to have run before init returned.
        String[] id = new String[1];
        // With onError null, a failed init is not reported here; it shows up as the assertNotNull
        // failing.
        CrowdSDK.INSTANCE.init(app, instanceId -> { id[0] = instanceId; return kotlin.Unit.INSTANCE; }, null);
        assertNotNull(id[0]);
        // init returns before the SDK's background jobs finish, so settle waits for them before
        // the test goes on.
        settle();
        return id[0];
    }

    @Test
    public void initStartsTheSdkAndStopEndsIt() {
        String id = init();
        // 36 characters is the length of a hyphenated UUID string (8-4-4-4-12 plus four hyphens).
        assertEquals(36, id.length());
        assertEquals(id, CrowdSDK.INSTANCE.getInstanceId().getValue());
        assertNotNull(CrowdSDK.INSTANCE.getSpeedTestEngine());
        assertNotNull(CrowdSDK.INSTANCE.getTracerouteEngine());
        assertNotNull(CrowdSDK.INSTANCE.getMultiLatencyTestEngine());

        // No phone or location permission: the mobile and location collectors wait for them.
        Map<StoppableCollector, ? extends CollectorState> states = await((scope, c) -> CrowdSDK.INSTANCE.getCollectionManager().collectAll(c));
        assertEquals(CollectorState.MISSING_PERMISSIONS, states.get(MobileCollector.INSTANCE));
        assertEquals(CollectorState.STARTED, states.get(TrueTimeProvider.INSTANCE));

        // A second init is refused while the first one runs.
        Exception[] error = new Exception[1];
        // The refusal is delivered synchronously through onError, since error[0] is read on the
        // next line.
        CrowdSDK.INSTANCE.init(app, null, e -> { error[0] = e; return kotlin.Unit.INSTANCE; });
        assertEquals("Init() already called!", error[0].getMessage());

        // The grant of location (its app op changing) starts the collectors that waited.
        Object listeners = MobileCollector.INSTANCE.getActiveListeners();
        // The listeners object is compared by identity. The wait ends when the collector installs
        // a new object, which shows that it restarted after the app-op change.
        grantPhoneAndLocation();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        waitFor(() -> MobileCollector.INSTANCE.getActiveListeners() != listeners);

        // After stop, the instance id is the empty string and every WorkManager job tagged
        // sdk.network is cancelled.
        CrowdSDK.INSTANCE.stop(app);
        assertEquals("", CrowdSDK.INSTANCE.getInstanceId().getValue());
        for (WorkInfo work : workInfos()) {
            assertEquals(WorkInfo.State.CANCELLED, work.getState());
        }
        // Stopped, the SDK can be started again, with the same instance id.
        assertEquals(id, init());
    }

    @Test
    public void speedTestMeasuresTheStandInAndTheManualUploadSendsIt() {
        grantPhoneAndLocation();
        String id = init();
        // Waits until the remote configuration that the SDK fetches after init is present.
        waitFor(() -> RemoteConfig.Companion.getConfig() != null);

        List<SpeedTestPhase> phases = new ArrayList<>();
        SpeedTestListener listener = new SpeedTestListener() {
            @Override public void onPhaseChanged(SpeedTestPhase phase) { phases.add(phase); }
            @Override public void onDownloadProgress(long bps, float progress) { }
            @Override public void onUploadProgress(long bps, float progress) { }
        };
        SpeedTestResult result = await((scope, c) -> CrowdSDK.INSTANCE.getSpeedTestEngine().runFullTest(listener, c));

        assertEquals(List.of(SpeedTestPhase.LATENCY, SpeedTestPhase.DOWNLOAD, SpeedTestPhase.UPLOAD, SpeedTestPhase.COMPLETED), phases);
        assertTrue(result.getLatencyMs() >= 0);
        assertTrue(server.latencyConnections.get() >= 5);
        // Two connections of the stand-in's link.
        long linkBps = LINK_BYTES_PER_SECOND * 8 * 2;
        assertTrue("download " + result.getDownloadBps(), result.getDownloadBps() > linkBps / 4 && result.getDownloadBps() < linkBps * 2);
        assertTrue("upload " + result.getUploadPoints() + " server " + server.uploadedBytes + " / " + server.downloadedBytes, result.getUploadBps() > 0);
        assertTrue(server.uploadedBytes.get() > 0);
        assertFalse(result.getDownloadPoints().isEmpty());

        // The stored result goes to the hive with the next upload.
        CrowdSDK.INSTANCE.triggerManualUpload();
        waitFor(() -> !workInfos("sdk.network.manual_upload").isEmpty());
        // The manual upload is enqueued as unique work with constraints. The test driver marks
        // those constraints met so the worker runs now.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(workInfos("sdk.network.manual_upload").get(0).getId());
        waitFor(() -> uploaded("SPEED_TEST") != null);
        JsonObject sample = uploaded("SPEED_TEST");
        assertEquals(id, sample.get("instanceId").getAsString());
        JsonObject payload = sample.getAsJsonObject("payload");
        assertEquals(result.getDownloadBps(), payload.getAsJsonObject("speedTest").get("downloadBps").getAsLong());
        assertEquals("724", payload.getAsJsonObject("mobileSnapshotStart").getAsJsonObject("simCard").get("mcc").getAsString());
        // The server records the instance ids seen on configuration requests; this one must be
        // among them.
        assertTrue(server.configRequests.contains(id));
    }

    @Test
    public void multiLatencyTestPingsAndTracesTheLoopback() {
        init();
        MultiLatencyTestResult result = await((scope, c) ->
                CrowdSDK.INSTANCE.getMultiLatencyTestEngine().performMultiLatencyTest(List.of("127.0.0.1"), true, c));

        assertEquals("127.0.0.1", result.getResolvedIpAddress());
        assertTrue(result.getPingResults().get(0).getSuccess());
        // All 5 pings to the loopback are expected to get a reply.
        assertEquals(5, result.getPingResults().get(0).getReceived());
        List<TracerouteHop> hops = result.getTracerouteResult().get(0).getHops();
        // The loopback is the first hop: the trace stops there.
        assertEquals(1, hops.size());
        assertEquals("127.0.0.1", hops.get(0).getIp());
        assertTrue(hops.get(0).isDestinationReached());
        // Three ping timings were taken for the single hop.
        assertEquals(3, hops.get(0).getPingSpeeds().size());
    }

    @Test
    public void mobileSnapshotFollowsTheTelephonyEvents() {
        grantPhoneAndLocation();
        Object earlier = MobileCollector.INSTANCE.getActiveListeners();
        init();
        waitFor(() -> MobileCollector.INSTANCE.getActiveListeners() != earlier);
        // The platform's callbacks, as the telephony service delivers them.
        Object callback = MobileCollector.INSTANCE.getActiveListeners();
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        ((TelephonyCallback.ServiceStateListener) callback).onServiceStateChanged(service);
        ((TelephonyCallback.DisplayInfoListener) callback).onDisplayInfoChanged((TelephonyDisplayInfo)
                ShadowTelephonyManager.createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));

        MobileSnapshot snapshot = MobileCollector.INSTANCE.getInstance(app).getMobileSnapshot();
        assertEquals("724", snapshot.getSimCard().getMcc());
        assertEquals("05", snapshot.getSimCard().getMnc());
        assertEquals(SimState.STATE_IN_SERVICE, snapshot.getSimCard().getSimState());
        assertEquals(NetworkType.NR_5G_NSA, snapshot.getSimCard().getNetworkType());
        CellInformation cell = snapshot.getSimCard().getRegisteredCells().get(0);
        assertEquals("LTE", cell.getType());
        assertEquals(Long.valueOf(12345), cell.getCellId());
        assertEquals(Integer.valueOf(-95), cell.getRsrp());

        // Stopped, the collector hears no more from the telephony service.
        CrowdSDK.INSTANCE.stop(app);
        idle(300);
        ServiceState off = new ServiceState();
        off.setState(ServiceState.STATE_POWER_OFF);
        // Changing the shadow's service state after stop must not reach the collector, so the
        // snapshot keeps the in-service state it had.
        shadowOf(app.getSystemService(TelephonyManager.class)).setServiceState(off);
        idle(300);
        assertEquals(SimState.STATE_IN_SERVICE, MobileCollector.INSTANCE.getInstance(app).getMobileSnapshot().getSimCard().getSimState());
    }

    @Test
    public void trueTimeComesFromSntpAndIsCachedForFourHours() {
        init();
        // init's collectors sync once.
        waitFor(() -> sntp.requests.get() > 0);
        // Taken as a baseline because the responder's counter is shared with earlier tests.
        int requests = sntp.requests.get();

        TrueTime cached = await((scope, c) -> TrueTimeProvider.INSTANCE.fetchTrueTime(c));
        assertEquals(Trusted.ALREADY_TRUSTED, cached.getTrusted());
        // The responder's clock is an hour ahead of the device's.
        assertEquals(System.currentTimeMillis() + 3_600_000L, cached.getTimestamp(), 5_000);
        assertEquals(requests, sntp.requests.get());

        // Advancing the shadow clock by four hours expires the cached time. The next fetch then
        // syncs again, costing exactly one more SNTP request.
        ShadowSystemClock.advanceBy(Duration.ofHours(4));
        TrueTime synced = await((scope, c) -> TrueTimeProvider.INSTANCE.fetchTrueTime(c));
        assertEquals(Trusted.JUST_SYNCED_AND_TRUSTED, synced.getTrusted());
        assertEquals(System.currentTimeMillis() + 3_600_000L, synced.getTimestamp(), 5_000);
        assertEquals(requests + 1, sntp.requests.get());
    }

    /** Waits for the SDK's background work (collection, registration, fetches) to end. */
    private static void settle() {
        waitFor(() -> {
            // Settled means no child job of the Bootstrapper scope is active. A scope with no
            // children counts as settled at once.
            Iterator<Job> jobs = JobKt.getJob(Bootstrapper.INSTANCE.getScope().getCoroutineContext()).getChildren().iterator();
            while (jobs.hasNext()) {
                if (jobs.next().isActive()) return false;
            }
            return true;
        });
    }

    private static JsonObject uploaded(String type) {
        // Locked on the list itself, because the server's threads append to it while the test
        // reads it.
        synchronized (server.measurements) {
            for (JsonObject measurement : server.measurements) {
                // The first measurement of the type is returned, so a repeated upload of the same
                // type is not seen.
                if (measurement.get("type").getAsString().equals(type)) return measurement;
            }
        }
        return null;
    }

    private List<WorkInfo> workInfos() {
        try {
            // get() blocks on the returned future; any failure is turned into an AssertionError so
            // the test fails.
            return WorkManager.getInstance(app).getWorkInfosByTag("sdk.network").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<WorkInfo> workInfos(String uniqueName) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a suspend call on a worker thread while the main looper runs, as on a device. */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        // runBlocking must not run on the test thread. That thread has to keep idling the main
        // looper through waitFor, or work the suspend call posts there would never run.
        CompletableFuture<T> future = new CompletableFuture<>();
        new Thread(() -> {
            try {
                future.complete(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block));
            } catch (Throwable e) {
                // Exceptions travel in the future; join rethrows them wrapped in a
                // CompletionException.
                future.completeExceptionally(e);
            }
        }).start();
        waitFor(future::isDone);
        return future.join();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each condition gets 30 seconds. Every check that fails idles the looper for about 10 ms
        // before the next try.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(10);
        }
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even a 0 ms idle drains the looper once. The 5 ms sleeps give background
        // threads time between drains.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
