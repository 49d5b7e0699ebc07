/*
 * Exercises three SDK code trees under Robolectric: IP masking, a cellular signal record built
 * from a simulated SIM and GSM cell, and the upload of stored ping and short-form video reports to
 * a local ReportServer. Each test starts with a fresh ReportServer and replaces the obrazo
 * settings and preferences held by their singletons, with report URLs pointing at that server, so
 * uploads land where the assertions read them. Tests that start background work run it on another
 * thread and poll with AppHost.runUntil until the expected reports arrive, the tables empty, or
 * the thread ends.
 */
package app.bralatra.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.belrario.crowd.internal.IpMasker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.database.Preferences;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.networking.beans.response.ShortFormVideoSource;
import com.obrazo.sdk.shortformvideo.player.ShortFormVideoPlayerBridge;
import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;
import com.obrazo.sdk.utils.PreferencesManager;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.workers.BackgroundWorker;
import com.obrazo.sdk.workers.MetaHelp;
import com.pelmelix.m2sdk.business.models.CELLINFO_TYPE;
import com.pelmelix.m2sdk.business.models.MNSI;
import com.pelmelix.m2sdk.data_collection.network.SimSlotChangeListener;
import com.pelmelix.m2sdk.data_collection.network.SubscriptionController;
import com.pelmelix.m2sdk.data_collection.network.SubscriptionState;
import com.pelmelix.m2sdk.external.SDKState;

import obrazo.ReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

/** SDK fragments of the tree (belrario, pelmelix, obrazo), each started through its own entry point. */
@RunWith(RobolectricTestRunner.class)
public class SdkFragmentsTest {
    /**
     * Local HTTP server started fresh for each test; reports(path) gives the bodies posted to that
     * path, each read here as a JsonArray.
     */
    private ReportServer reports;

    /** obrazo's report servers on this machine, and the SDK started (as its server's settings and its start leave it). */
    @Before
    public void startObrazo() throws Exception {
        // Started first so that url(...) below yields addresses on this running server; pings go
        // to the system property's endpoint, short-form metrics to settings.metricsUrl with
        // "/short-form-video" appended, as the tests' paths show.
        reports = new ReportServer().start();
        System.setProperty("obrazo.ping.report.url", reports.url("/reports"));
        // Static state survives between tests in one JVM, so the database handle, settings and
        // preferences are replaced here before each test.
        DatabaseClient.database = null;
        Settings settings = new Settings();
        settings.metricsUrl = reports.url("/metrics");
        settings.connectionTestVideoScore = 10;
        SettingsManager.getInstance().settings = settings;
        Preferences preferences = new Preferences();
        preferences.sdkRunning = true;
        PreferencesManager.getInstance().preferences = preferences;
    }

    @After
    public void stopObrazo() {
        // Clearing the property matters because a test may override it, as the send-failure test
        // does with port 1.
        reports.stop();
        System.clearProperty("obrazo.ping.report.url");
    }

    @Test
    public void ipMaskerZeroesTrailingBytesOfV4AndV6Addresses() {
        assertEquals("192.168.10.0", IpMasker.maskAddress("192.168.10.55", 1, 10));
        // The compressed address expands to 2001:db8:85a3:0:0:8a2e:370:7334; the first three
        // groups stay, the other five become 0, and the result is written in full without ::
        // compression.
        assertEquals("2001:db8:85a3:0:0:0:0:0", IpMasker.maskAddress("2001:db8:85a3::8a2e:370:7334", 1, 10));
    }

    /** One SIM (subscription 7, slot 0) served by a GSM cell with this identity, as the SDK registers. */
    private static SubscriptionController simOnGsmCell(CellIdentityGsmBuilder identity) {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted on the shadow application so the telephony and cell reads
        // are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Maps subscription 7 to this same manager, so createForSubscriptionId(7) sees the phone
        // type, operator and cell set below.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(7, telephony);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // Operator 26201 is MCC 262 with MNC 01, matching the identity each caller gives the cell.
        shadowOf(telephony).setNetworkOperator("26201");
        // The single registered cell reports RSSI -89 with bit error rate 0; the record's dBm is
        // expected to equal that -89.
        CellInfo servingCell = CellInfoGsmBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(identity.build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).setBer(0).build())
                .build();
        shadowOf(telephony).setAllCellInfo(List.of(servingCell));
        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);
        // Subscription 7 in slot 0 is the only active SIM; its id is the key the records map is
        // read with.
        shadowOf(subscriptions).setActiveSubscriptionInfoList(List.of(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));

        // As the SDK registers it: the system calls the listener at once and on every SIM change.
        SubscriptionController controller = new SubscriptionController(app);
        subscriptions.addOnSubscriptionsChangedListener(new SimSlotChangeListener(controller));
        // Idling the main looper delivers the listener's queued first call, so the controller's
        // state is filled before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Subscription 7 on a cell with cid 1234 and LAC 56 should yield a full GSM record that is
     * also the SDK's primary cell.
     */
    @Test
    public void pelmelixBuildsTheSignalRecordOfTheSim() {
        SubscriptionController controller = simOnGsmCell(CellIdentityGsmBuilder.newBuilder()
                .setCid(1234).setLac(56).setArfcn(10).setBsic(3).setMcc("262").setMnc("01"));

        // stateLazy yields the controller's state; its records map is keyed by subscription id,
        // here 7.
        MNSI record = ((SubscriptionState) controller.stateLazy.getValue()).records.get(7);
        assertNotNull(record);
        assertEquals(CELLINFO_TYPE.GSM, record.getCellInfoType());
        assertEquals(Integer.valueOf(0), record.getSimSlot());
        assertEquals(Integer.valueOf(-89), record.getDbm());
        assertEquals(Integer.valueOf(1234), record.getCid());
        // The expected identifier joins cid then LAC as digits: 1234 and 56 give "123456".
        assertEquals("123456", record.getCellIdentifier());
        assertEquals(Integer.valueOf(262), record.getNetworkMcc());
        // MNC "01" becomes the integer 1, so its leading zero is lost.
        assertEquals(Integer.valueOf(1), record.getNetworkMnc());
        assertTrue(record.getRfTestPassed());
        // assertSame checks identity: the SDKState singleton holds this very record object.
        assertSame(record, SDKState.Companion.getInstance().getPrimaryCellMNSI());
    }

    /**
     * Without setCid the builder leaves cid at CellInfo.UNAVAILABLE (Integer.MAX_VALUE); the SIM
     * then gets no record, yet a primary cell is still published.
     */
    @Test
    public void pelmelixKeepsNoRecordOfACellWithoutItsIdentityButFailsItsRfTest() {
        SubscriptionController controller = simOnGsmCell(CellIdentityGsmBuilder.newBuilder()
                .setLac(56).setMcc("262").setMnc("01"));

        assertNull(((SubscriptionState) controller.stateLazy.getValue()).records.get(7));
        MNSI primary = SDKState.Companion.getInstance().getPrimaryCellMNSI();
        // The primary cell carries the unavailable cid as given and fails the RF test.
        assertEquals(Integer.valueOf(CellInfo.UNAVAILABLE), primary.getCid());
        assertFalse(primary.getRfTestPassed());
    }

    /**
     * One ping row and one short-form metric are stored; the WorkManager job must post each to its
     * endpoint and empty both tables.
     */
    @Test
    public void obrazoBackgroundWorkerSendsTheStoredReports() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SDKRoomDatabase db = DatabaseClient.a(app);
        // The ping row is written with raw SQL as a JSON string in its payload column; the metric
        // goes through its DAO.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO ping_details (payload) VALUES (?)",
                new Object[]{"{\"host\":\"speedtest.example\",\"avgLatency\":23.5}"});
        ShortFormVideoMetric stored = new ShortFormVideoMetric();
        stored.fileUrl("https://shorts.example/v/1");
        stored.videoTimeToStart = 850;
        db.shortFormVideoDao().insert(stored);

        // WorkManager runs the worker on its own thread, as on a device.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // isAppOpen is passed as worker input data under that exact key.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackgroundWorker.class)
                .setInputData(new Data.Builder().putBoolean("isAppOpen", true).build()).build();
        WorkManager.getInstance(app).enqueue(request);

        // Waits up to 15000 ms for one body at each endpoint and both tables empty, so the rows
        // are gone once uploaded; a false result fails the test.
        assertTrue(AppHost.runUntil(() -> reports.reports("/reports").size() == 1
                && reports.reports("/metrics/short-form-video").size() == 1
                && db.pingDetailsDAO().getAll().isEmpty() && db.shortFormVideoDao().getAll().isEmpty(), 15000));
        // getWorkInfoById returns a future; get() blocks until the state is known, which must be
        // SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState());
        // The first body's first element is read as a JSON object, so the stored payload is posted
        // as parsed JSON rather than as a string.
        JsonObject ping = reports.reports("/reports").get(0).get(0).getAsJsonObject();
        assertEquals("speedtest.example", ping.get("host").getAsString());
        JsonObject metric = reports.reports("/metrics/short-form-video").get(0).get(0).getAsJsonObject();
        assertEquals("https://shorts.example/v/1", metric.get("fileUrl").getAsString());
        assertEquals(850, metric.get("videoTimeToStart").getAsLong());
    }

    /**
     * A short-form source on the local server is played by a WebView player, and the test itself
     * makes the bridge calls the page script would make.
     */
    @Test
    public void obrazoShortFormPlayerLoadsItsPageAndMeasuresWhatTheBridgeReports() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The singleton's settings are changed in place, so runWorkers reads this one enabled
        // source.
        Settings settings = SettingsManager.getInstance().settings;
        ShortFormVideoSource source = new ShortFormVideoSource();
        source.name = "shorts";
        source.url = reports.url("/shorts/v/1");
        source.selector = "video.clip";
        settings.shortFormVideoEnabled = true;
        settings.shortFormVideoSources = List.of(source);
        settings.shortFormVideoDuration = 5;
        MetaHelp run = new MetaHelp(app);
        // runWorkers runs on its own thread so this thread stays free to drive the main looper and
        // the bridge while it works; the test later waits for that thread to end.
        Thread worker = new Thread(() -> run.runWorkers(true, false, false, false, false, true, true));
        worker.start();

        // Polls up to 5000 ms until the worker has created its player and the player has loaded a
        // URL.
        assertTrue(AppHost.runUntil(() -> run.shortVideoWorker != null && run.shortVideoWorker.player != null
                && shadowOf(run.shortVideoWorker.player).getLastLoadedUrl() != null, 5000));
        WebViewShortFormVideoPlayer player = run.shortVideoWorker.player;
        assertEquals(source.url, shadowOf(player).getLastLoadedUrl());
        // The engine finished the page: the client injects the metrics script for the video selector.
        shadowOf(player).getWebViewClient().onPageFinished(player, source.url);
        shadowOf(Looper.getMainLooper()).idle();
        // The injected script targets the source's own selector, "video.clip".
        assertTrue(shadowOf(player).getLastEvaluatedJavascript().contains("document.querySelector('video.clip')"));
        // What that script reports through AndroidBridge (Robolectric runs no JavaScript).
        ShortFormVideoPlayerBridge bridge = (ShortFormVideoPlayerBridge) shadowOf(player).getJavascriptInterface("AndroidBridge");
        bridge.onVideoDuration(12.5);
        bridge.onReady();
        // A stall while the video still loads is part of its start, not a stall of playback.
        bridge.onStateChange("STALLED");
        // The clock moves 400 ms between the stall and PLAYING: STALLED at t and PLAYING at t +
        // 400 give videoTimeToStart 400, with stall count and stall time left at 0.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        bridge.onStateChange("PLAYING");

        // The thread's end means the run has sent its metric; the wait allows up to 15000 ms.
        assertTrue(AppHost.runUntil(() -> !worker.isAlive(), 15000));
        JsonArray sent = reports.reports("/metrics/short-form-video").get(0);
        assertEquals(1, sent.size());
        JsonObject metric = sent.get(0).getAsJsonObject();
        assertEquals(source.url, metric.get("fileUrl").getAsString());
        assertEquals("shorts", metric.get("videoSource").getAsString());
        assertEquals("127.0.0.1", metric.get("serverIp").getAsString());
        assertEquals(400, metric.get("videoTimeToStart").getAsLong());
        assertEquals(0, metric.get("videoStalledCount").getAsInt());
        assertEquals(0, metric.get("videoStalledTime").getAsLong());
        // videoDuration is the 12.5 reported through the bridge, compared with zero tolerance.
        assertEquals(12.5, metric.get("videoDuration").getAsDouble(), 0);
        // After a successful send no metric row remains in the database the run used.
        assertTrue(DatabaseClient.database.shortFormVideoDao().getAll().isEmpty());
    }

    /**
     * With both endpoints unreachable, the stored ping row and metric must survive the run so a
     * later run can send them.
     */
    @Test
    public void obrazoReportsThatCannotBeSentStayStoredForTheNextRun() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing listens on port 1: both reports fail to connect.
        SettingsManager.getInstance().settings.metricsUrl = "http://127.0.0.1:1";
        // Overrides the property set in startObrazo; stopObrazo clears it afterwards.
        System.setProperty("obrazo.ping.report.url", "http://127.0.0.1:1/reports");
        SDKRoomDatabase db = DatabaseClient.a(app);
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO ping_details (payload) VALUES (?)",
                new Object[]{"{\"host\":\"speedtest.example\"}"});
        ShortFormVideoMetric stored = new ShortFormVideoMetric();
        stored.fileUrl("https://shorts.example/v/1");
        db.shortFormVideoDao().insert(stored);

        MetaHelp run = new MetaHelp(app);
        Thread worker = new Thread(() -> run.runWorkers(false, false, false, true, false, false, true));
        worker.start();
        assertTrue(AppHost.runUntil(() -> !worker.isAlive(), 15000));

        List<ShortFormVideoMetric> metrics = db.shortFormVideoDao().getAll();
        assertEquals(1, metrics.size());
        // The metric is kept with sending false, so it is not left marked as in flight.
        assertFalse(metrics.get(0).sending);
        // The ping row also stays, one row as inserted.
        assertEquals(1, db.pingDetailsDAO().getAll().size());
    }
}
