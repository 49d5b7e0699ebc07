package io.draderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.bralatra.live.AppHost;

import com.google.gson.JsonObject;

import draderia.DraderiaServer;
import crowd.SntpResponder;

import io.draderia.sdk.scheduling.workers.HeartbeatWorker;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellIdentityWcdmaBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.CellSignalStrengthWcdmaBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The telemetry SDK io.draderia inside a plain host app: started through its facade Draderia, its
 * heartbeat under WorkManager's test driver, and each reading it sends, against the stand-ins in
 * stubs/draderia.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraderiaTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        ConfigManager.INSTANCE.init(app);
    }

    @After
    public void tearDown() {
        Draderia.stop(app);
        System.clearProperty(HeartbeatWorker.UPLOAD_URL_PROPERTY);
        System.clearProperty(HeartbeatWorker.PING_PORT_PROPERTY);
        System.clearProperty(SntpClient.SERVERS_PROPERTY);
    }

    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        // The speed test's workers block on their sockets, so they need the IO threads.
        return BuildersKt.runBlocking(Dispatchers.getIO(), block);
    }

    private WorkInfo heartbeatWork() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("io.draderia.sdk.heartbeat").get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    @Test
    public void startSchedulesTheHeartbeatWhichUploadsEncryptedReadingsAndAppliesTheConfig() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setExecutor(new SynchronousExecutor())
                .setTaskExecutor(new SynchronousExecutor())
                .setMinimumLoggingLevel(Log.DEBUG)
                .build());
        DraderiaServer server = new DraderiaServer(45, 24, 48);
        try {
            System.setProperty(HeartbeatWorker.UPLOAD_URL_PROPERTY, server.url("/heartbeat"));
            System.setProperty(HeartbeatWorker.PING_PORT_PROPERTY, String.valueOf(server.port()));
            Draderia.start(app);
            assertTrue(Draderia.isStarted());

            // On Wi-Fi with no config yet: every 30 minutes, first after 10 s, on a network.
            WorkInfo work = heartbeatWork();
            assertEquals(WorkInfo.State.ENQUEUED, work.getState());
            assertEquals(TimeUnit.MINUTES.toMillis(30), work.getPeriodicityInfo().getRepeatIntervalMillis());
            assertEquals(10_000, work.getInitialDelayMillis());
            assertEquals(androidx.work.NetworkType.CONNECTED, work.getConstraints().getRequiredNetworkType());
            assertTrue(work.getConstraints().requiresBatteryNotLow());

            TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
            driver.setAllConstraintsMet(work.getId());
            driver.setInitialDelayMet(work.getId());
            HeartbeatStore store = new HeartbeatStore(app);
            assertTrue(AppHost.runUntil(() -> store.getLastRun() != 0, 30_000));
            assertEquals(1, server.heartbeats.size());
            JsonObject payload = server.heartbeats.get(0);
            assertEquals(12, Base64.decode(payload.get("nonce").getAsString(), Base64.NO_WRAP).length);
            // No config yet, so no speed test ran; the answer's config is now the cached one and
            // its 45-minute interval reschedules the heartbeat.
            assertEquals(0, server.downloads.get());
            assertEquals(Integer.valueOf(24), ConfigManager.INSTANCE.getCachedConfig().getPrivacyConfig().getIpv4MaskBits());
            assertTrue(AppHost.runUntil(() -> {
                try {
                    return heartbeatWork().getState() == WorkInfo.State.ENQUEUED;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }, 10_000));
            assertEquals(TimeUnit.MINUTES.toMillis(45), heartbeatWork().getPeriodicityInfo().getRepeatIntervalMillis());

            // The next period runs the speed test against the server the config names. The update
            // made a new generation of the work, which waits for its constraints and delays again.
            driver.setAllConstraintsMet(work.getId());
            driver.setInitialDelayMet(work.getId());
            driver.setPeriodDelayMet(work.getId());
            assertTrue(AppHost.runUntil(() -> server.heartbeats.size() == 2, 30_000));
            assertTrue(server.downloads.get() > 0);
            assertTrue(server.uploads.get() > 0);
            assertTrue(server.bytesReceived.get() > 0);

            // Moving to cellular reschedules with the config's mobile interval (twice 45 minutes).
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
            shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), cellular);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onCapabilitiesChanged(cm.getActiveNetwork(), cellular);
            }
            assertEquals(TimeUnit.MINUTES.toMillis(90), heartbeatWork().getPeriodicityInfo().getRepeatIntervalMillis());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cellularSnapshotReadsEveryTechnology() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager shadow = shadowOf(telephony);
        shadow.setNetworkOperator("26201");
        shadow.setSimOperator("26202");
        shadow.setNetworkCountryIso("de");
        shadow.setNetworkOperatorName("Net One");
        shadow.setSimOperatorName(" ");
        shadow.setDataState(TelephonyManager.DATA_CONNECTED);
        shadow.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadow.setSimState(TelephonyManager.SIM_STATE_READY);
        ServiceState serviceState = new ServiceState();
        serviceState.setState(ServiceState.STATE_IN_SERVICE);
        serviceState.setCellBandwidths(new int[] {20000, 10000});
        shadow.setServiceState(serviceState);

        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01").setTac(1200)
                        .setEarfcn(6300).setBands(new int[] {20}).setBandwidth(10000).setCi(77001).setPci(301).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build())
                .build();
        CellInfo unregistered = CellInfoLteBuilder.newBuilder().setRegistered(false).build();
        CellInfo nr = CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(68_719_476_000L).setPci(500).setTac(4100)
                        .setNrarfcn(636666).setMcc("262").setMnc("01").setBands(new int[] {78}).build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-100).setCsiSinr(12).build())
                .build();
        CellInfo wcdma = CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityWcdmaBuilder.newBuilder().setLac(2100).setCid(33001).setPsc(88)
                        .setUarfcn(10700).setMcc("262").setMnc("02").build())
                .setCellSignalStrength(CellSignalStrengthWcdmaBuilder.newBuilder().setRscp(-90).setEcno(-8).build())
                .build();
        CellInfo tdscdma = new CellInfoTdscdma(CellInfo.CONNECTION_PRIMARY_SERVING, true, 0,
                new CellIdentityTdscdma("460", "00", 4400, 12001, 66, 10055, "TD", "TD", List.of(), null),
                new CellSignalStrengthTdscdma(-70, 99, -85));
        CellInfo gsm = CellInfoGsmBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setLac(500).setCid(4001).setBsic(21)
                        .setArfcn(60).setMcc("262").setMnc("03").build())
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).setBer(2).build())
                .build();
        CellInfo cdma = new CellInfoCdma(CellInfo.CONNECTION_PRIMARY_SERVING, true, 0,
                new CellIdentityCdma(7, 8, 9001, 0, 0, "CD", "CD"),
                new CellSignalStrengthCdma(-80, -90, -85, -95, 5));
        shadow.setAllCellInfo(Arrays.asList(lte, unregistered, nr, wcdma, tdscdma, gsm, cdma));

        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);
        shadowOf(subscriptions).setActiveSubscriptionInfoList(List.of(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(4).setSimSlotIndex(0).setCarrierName("Carrier").setMcc("262").setMnc("02").setIsEmbedded(true)
                .buildSubscriptionInfo()));
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(4);

        CellularInfo info = CellularInfoFactory.INSTANCE.getCellularInfo(app);
        assertEquals("262", info.getMcc());
        assertEquals("01", info.getMnc());
        assertEquals("02", info.getSimMnc());
        assertEquals("Net One", info.getOperatorName());
        assertNull(info.getSimOperatorName());
        assertEquals(List.of(20000, 10000), info.getCellBandwidths());
        assertEquals(DataConnectionState.CONNECTED, info.getDataConnectionState());
        assertEquals(NetworkType.LTE, info.getNetworkType());
        assertEquals(RegistrationState.IN_SERVICE, info.getRegistrationState());

        // Only registered cells, one per technology, in the order the modem lists them.
        List<CellTowerInfo> cells = info.getCells();
        assertEquals(6, cells.size());
        CellTowerInfo lteCell = cells.get(0);
        assertEquals(CellType.LTE, lteCell.getType());
        assertEquals(Integer.valueOf(1200), lteCell.getAreaCode());
        assertEquals(List.of(20), lteCell.getBands());
        assertEquals(Long.valueOf(77001), lteCell.getCellId());
        assertEquals(Integer.valueOf(-95), lteCell.getRsrp());
        CellTowerInfo nrCell = cells.get(1);
        assertEquals(CellType.NR, nrCell.getType());
        assertEquals(Long.valueOf(68_719_476_000L), nrCell.getCellId());
        assertEquals(Integer.valueOf(-100), nrCell.getSsRsrp());
        assertEquals(Integer.valueOf(12), nrCell.getCsiSinr());
        CellTowerInfo wcdmaCell = cells.get(2);
        assertEquals(CellType.WCDMA, wcdmaCell.getType());
        assertEquals(Integer.valueOf(88), wcdmaCell.getPhysicalId());
        assertEquals(Integer.valueOf(-8), wcdmaCell.getEcno());
        CellTowerInfo tdCell = cells.get(3);
        assertEquals(CellType.TD_SCDMA, tdCell.getType());
        assertEquals("460", tdCell.getMcc());
        assertEquals(Integer.valueOf(66), tdCell.getPhysicalId());
        assertEquals(Integer.valueOf(-85), tdCell.getRscp());
        CellTowerInfo gsmCell = cells.get(4);
        assertEquals(CellType.GSM, gsmCell.getType());
        assertEquals(Integer.valueOf(21), gsmCell.getPhysicalId());
        assertEquals(Integer.valueOf(60), gsmCell.getArfcn());
        CellTowerInfo cdmaCell = cells.get(5);
        assertEquals(CellType.CDMA, cdmaCell.getType());
        assertEquals(Integer.valueOf(7), cdmaCell.getAreaCode());
        assertEquals(Long.valueOf(9001), cdmaCell.getCellId());

        SimSubscription sim = info.getSubscriptions().get(0);
        assertEquals("Carrier", sim.getCarrierName());
        assertTrue(sim.isDefaultData());
        assertEquals(Boolean.TRUE, sim.isEmbedded());
        assertEquals(ServiceStatus.IN_SERVICE, sim.getServiceStatus());

        // 5G on an LTE anchor, as the display info tells it, overrides the data network type.
        TelephonyDisplayTracker.INSTANCE.reset();
        TelephonyDisplayTracker.INSTANCE.register(app);
        shadow.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
        assertTrue(AppHost.runUntil(() -> TelephonyDisplayTracker.INSTANCE.getOverrideNetworkType()
                == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA, 5_000));
        assertEquals(NetworkType.NR_NSA, CellularInfoFactory.INSTANCE.getCellularInfo(app).getNetworkType());
        TelephonyDisplayTracker.INSTANCE.reset();

        // Airplane mode wins over the service state; no SIM wins over both.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals(ServiceStatus.AIRPLANE_MODE, CellularInfoFactory.INSTANCE.getCellularInfo(app).getSubscriptions().get(0).getServiceStatus());
        shadow.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(ServiceStatus.ABSENT, CellularInfoFactory.INSTANCE.getCellularInfo(app).getSubscriptions().get(0).getServiceStatus());
    }

    @Test
    public void pingTimesTcpConnectsToALoopbackPortAndGivesTheirJitter() throws Exception {
        PingResult2 result;
        int closedPort;
        try (ServerSocket listener = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            result = HostPinger.INSTANCE.pingHost("127.0.0.1", listener.getLocalPort(), 2000, 5);
            closedPort = listener.getLocalPort();
        }
        List<Long> latencies = result.getLatencies();
        assertEquals(5, latencies.size());
        long sum = 0;
        for (int i = 1; i < latencies.size(); i++) sum += Math.abs(latencies.get(i) - latencies.get(i - 1));
        assertEquals(sum / 4, JitterCalculator.averageJitter(latencies));
        assertEquals(3, JitterCalculator.averageJitter(List.of(10L, 14L, 11L)));
        assertEquals(0, JitterCalculator.averageJitter(List.of(10L)));
        // Every attempt refused: no result.
        assertNull(HostPinger.INSTANCE.pingHost("127.0.0.1", closedPort, 500, 2));
    }

    @Test
    public void speedTestMeasuresDownloadAndUploadAgainstTheServer() throws Exception {
        DraderiaServer server = new DraderiaServer(30, 24, 48);
        try {
            // Scaling thresholds of 1 and 2 bps: the first sample takes the workers to the maximum.
            SpeedtestEngine engine = new SpeedtestEngine(new SpeedtestConfig(65536, 4 << 20, 500L, null,
                    new SpeedtestThreadsConfig(2, 4, 1L, 2L), 200L));
            ThroughputResult download = run((scope, c) -> engine.download(server.url("/download"), c));
            assertTrue(download.getBps() > 0);
            assertTrue(server.downloads.get() >= 2);
            assertFalse(download.getSeries().isEmpty());
            assertEquals(4, download.getSeries().get(download.getSeries().size() - 1).getThreads());
            // The bytes counted are at most what the server sent.
            assertTrue(download.getBps() * 500 / 8000 <= server.bytesSent.get());

            ThroughputResult upload = run((scope, c) -> engine.upload(server.url("/upload"), c));
            assertTrue(upload.getBps() > 0);
            assertTrue(server.uploads.get() >= 2);
            assertTrue(server.bytesReceived.get() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void trueTimeTakesTheOffsetOfTheSntpServer() throws Exception {
        SntpResponder sntp = new SntpResponder(90_000).start();
        try {
            System.setProperty(SntpClient.SERVERS_PROPERTY, sntp.address());
            SntpResult result = run((scope, c) -> TrueTimeClock.INSTANCE.syncTime(c));
            assertEquals(sntp.address(), result.getServer());
            assertEquals(90_000, result.getOffsetMillis(), 1000);
            assertEquals(1, sntp.requests.get());
            assertEquals(System.currentTimeMillis() + 90_000, TrueTimeClock.INSTANCE.getCurrentTimeMillis(), 1000);
        } finally {
            sntp.stop();
        }
    }

    @Test
    public void consentStringsComeFromTheIabKeysAndBlankOnesAreLeftOut() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("IABTCF_TCString", "CPzHq4APzHq4AAGABCENDgCgAAAAAAAAAAYgAAAAAAAA")
                .putString("IABUSPrivacy_String", " ")
                .commit();
        ConsentInfo consent = SimInfoReader.INSTANCE.readSimIdentity(app);
        assertEquals("CPzHq4APzHq4AAGABCENDgCgAAAAAAAAAAYgAAAAAAAA", consent.getTcString());
        assertNull(consent.getUspString());
    }

    @Test
    public void addressesAreMaskedToTheConfiguredPrefixes() {
        String v4 = "192.168.171.201";
        // No config yet: the address goes out as it is.
        assertEquals(v4, AddressMasker.INSTANCE.maskAddress(v4));
        ConfigManager.INSTANCE.update(app, new ConfigSnapshot(null, new PrivacyConfig2(20, 36), null));
        assertEquals("192.168.160.0", AddressMasker.INSTANCE.maskAddress(v4));
        assertEquals("2001:db8:8000:0:0:0:0:0", AddressMasker.INSTANCE.maskAddress("2001:db8:85a3:8d3:1319:8a2e:370:7348"));
        assertEquals("not an address", AddressMasker.INSTANCE.maskAddress("not an address"));
    }

    @Test
    public void encryptionGivesAFreshEphemeralKeyNonceAndCiphertextEachCall() throws Exception {
        byte[] plaintext = "{\"timestamp\":1}".getBytes(StandardCharsets.UTF_8);
        EncryptedPayload first = EcdhEncryptor.INSTANCE.encrypt(plaintext);
        EncryptedPayload second = EcdhEncryptor.INSTANCE.encrypt(plaintext);
        for (EncryptedPayload payload : List.of(first, second)) {
            // The ciphertext carries GCM's 16-byte tag after the plaintext's length.
            assertEquals(plaintext.length + 16, Base64.decode(payload.getSekd(), Base64.NO_WRAP).length);
            assertEquals(12, Base64.decode(payload.getNonce(), Base64.NO_WRAP).length);
            byte[] point = Base64.decode(payload.getKey(), Base64.NO_WRAP);
            assertEquals(65, point.length);
            assertEquals(4, point[0]);
            // The key is a P-256 point that a key agreement accepts.
            byte[] header = java.util.HexFormat.of().parseHex("3059301306072a8648ce3d020106082a8648ce3d030107034200");
            byte[] der = Arrays.copyOf(header, header.length + 65);
            System.arraycopy(point, 0, der, header.length, 65);
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(der));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(generator.generateKeyPair().getPrivate());
            agreement.doPhase(key, true);
            assertEquals(32, agreement.generateSecret().length);
        }
        assertNotEquals(first.getKey(), second.getKey());
        assertNotEquals(first.getNonce(), second.getNonce());
        assertNotEquals(first.getSekd(), second.getSekd());
    }
}
