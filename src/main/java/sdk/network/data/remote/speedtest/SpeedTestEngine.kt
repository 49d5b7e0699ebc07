/*
 * Runs a network speed test and stores its result. Latency comes from pinging one host. Throughput
 * phases run through SpeedTestRunner inside a coroutine scope, and the download and upload workers
 * stream bytes over HttpURLConnection until a wall-clock deadline, each adding to a shared
 * AtomicLong. A full test runs RunSpeedTestCoroutine on the IO dispatcher. persistResult combines
 * the result with device, identity, permission and time data and writes it to the measurement
 * database. activeTestJob and currentListener are mutable state that reset() cancels and clears.
 */
package sdk.network.data.remote.speedtest

import androidx.annotation.Keep
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import sdk.data.SpeedTestSample
import sdk.data.enums.MeasurementType
import sdk.data.enums.StandbyBucket
import sdk.data.enums.TestOrigin
import sdk.data.model.ConnectivityType
import sdk.data.model.location.LocationSnapshot
import sdk.data.model.mobile.MobileSnapshot
import sdk.data.model.network.NetworkInfo
import sdk.data.model.test.MeasurementPoint
import sdk.data.model.test.SpeedTestResult
import sdk.data.model.wifi.WiFiSnapshot
import sdk.network.AppStandbyBucketHelper
import sdk.network.ContextHolder
import sdk.network.IdentityManager
import sdk.network.MeasurementDatabase
import sdk.network.PermissionReader
import sdk.network.RunSpeedTestCoroutine
import sdk.network.SpeedTestRunner
import sdk.network.TrueTimeProvider
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.config.RemoteConfig
import sdk.network.data.remote.network.HiveApi
import sdk.network.data.remote.ping.PingClient
import sdk.network.repository.collectors.location.LocationCollector

/**
 * Holds the collectors and stores a test needs; the internal properties can be read by other
 * classes in the same module.
 */
@Keep
class SpeedTestEngine internal constructor(
    private val identityManager: IdentityManager,
    private val dbHelper: MeasurementDatabase,
    internal val collectionManager: CollectionManager,
    private val hiveApi: HiveApi,
    internal val usageCollector: AppStandbyBucketHelper,
    private val permissionCollector: PermissionReader,
    private val trueTimeCollector: TrueTimeProvider,
    private val systemInfoCollector: ContextHolder,
    internal val locationCollector: LocationCollector
) {

    companion object {
        @Volatile var instance: SpeedTestEngine? = null

        /** 1 MiB of random bytes, the upload payload. */
        @JvmStatic
        fun createRandomUploadBuffer(): ByteArray = ByteArray(1048576).apply { Random.nextBytes(this) }
    }

    /**
     * reset() can only stop a test whose Job has been stored here.
     */
    var activeTestJob: Job? = null
    /**
     * reset() sends IDLE to this listener before clearing it.
     */
    var currentListener: SpeedTestListener? = null

    // 1 MiB of random bytes used as the upload payload
    private val randomUploadBuffer: ByteArray by lazy {
        // Built on first use, and Kotlin's default lazy is synchronized, so concurrent upload
        // workers share one array and only read from it.
        ByteArray(1048576).apply { Random.nextBytes(this) }
    }

    /**
     * Applies the Host header, browser-like request headers and timeouts to a connection.
     */
    private fun applyStandardConfiguration(
        connection: HttpURLConnection,
        hostHeader: String
    ) {
        // The request carries hostHeader as its Host while the socket goes to whatever address
        // urlStr names, and the HTTPS verifiers below check the certificate against the same
        // hostHeader.
        connection.setRequestProperty("Host", hostHeader)
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36")
        connection.setRequestProperty("Connection", "keep-alive")
        connection.setRequestProperty("Cache-Control", "no-cache")
        // Both values are in milliseconds; a connect or read that stalls past 5 s throws, which
        // ends that worker through its catch block.
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
    }

    /**
     * Logic for dynamic thread scaling based on throughput.
     */
    fun calculateThreadTarget(
        currentBps: Long,
        currentThreads: Int,
        config: SpeedTestConfig
    ): Int {
        // With maxThreadCount 12 and 4 threads, a rate above the high threshold gives minOf(16,
        // 12) = 12. A rate between medium and high gives 8. At 8 threads the medium rule fails (8
        // < 8), so 8 is kept, which means this never lowers the count.
        return when {
            // Above the high threshold this jumps straight to 16, and the medium rule raises the
            // count to 8 only from below 8; both stay within the configured maximum.
            currentBps > config.thresholdHighBps && currentThreads < config.maxThreadCount -> minOf(16, config.maxThreadCount)
            currentBps > config.thresholdMediumBps && currentThreads < minOf(8, config.maxThreadCount) -> minOf(8, config.maxThreadCount)
            else -> currentThreads
        }
    }

    /**
     * Mean of the slices; with five or more slices the lowest 10% are dropped first.
     */
    fun calculateTrimmedMean(slices: MutableList<Long>): Long {
        // An empty list gives 0 rather than the NaN that average() returns for no elements.
        if (slices.size < 5) return if (slices.isEmpty()) 0L else slices.average().toLong()
        val sorted = slices.sorted()
        // The integer cut drops nothing until there are 10 slices. With 5 slices, 0.5 truncates to
        // 0; with 12 slices, startIdx is 1, so the smallest value is dropped and the other 11 are
        // averaged.
        val startIdx = (sorted.size * 0.1).toInt()
        val trimmed = sorted.subList(startIdx, sorted.size)
        return trimmed.average().toLong()
    }

    /**
     * coroutineScope does not return until every child launched by the runner has finished, and a
     * failure in one child cancels the others.
     */
    suspend fun runThroughputPhase(
        isDownload: Boolean,
        targetUrl: String,
        hostHeader: String,
        config: SpeedTestConfig,
        listener: SpeedTestListener?
    ): Pair<Long, List<MeasurementPoint>> = coroutineScope {
        SpeedTestRunner(this@SpeedTestEngine, isDownload, targetUrl, hostHeader, config, listener).run(this)
    }

    /**
     * Several workers can share one counter because AtomicLong.addAndGet is atomic across threads.
     */
    fun downloadWorker(
        urlStr: String,
        hostHeader: String,
        deadlineMs: Long,
        counter: AtomicLong,
        config: SpeedTestConfig
    ) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlStr)
            connection = url.openConnection() as HttpURLConnection

            if (connection is HttpsURLConnection) {
                connection.hostnameVerifier = HostnameVerifier { hostname, session ->
                    verifyDownloadHostname(hostHeader, hostname, session)
                }
            }

            applyStandardConfiguration(connection, hostHeader)
            connection.setRequestProperty("Accept", "*/*")

            connection.inputStream.use { input ->
                val buffer = ByteArray(config.bufferSize)
                // The deadline is checked only between reads, so a blocked read can overrun it by
                // up to the 5 s read timeout.
                while (System.currentTimeMillis() < deadlineMs) {
                    val read = input.read(buffer)
                    // If the server's body ends before the deadline, this worker stops adding
                    // bytes early.
                    if (read == -1) break
                    counter.addAndGet(read.toLong())
                }
            }
        } catch (e: Exception) {
            // A failing worker only stops contributing to the counter
        } finally {
            // Runs on both normal exit and exception, so every worker releases its connection.
            connection?.disconnect()
        }
    }

    /**
     * Sends a POST whose body is slices of randomUploadBuffer, counting bytes as each write
     * returns rather than when the server acknowledges them.
     */
    fun uploadWorker(
        urlStr: String,
        hostHeader: String,
        deadlineMs: Long,
        counter: AtomicLong,
        config: SpeedTestConfig
    ) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlStr)
            connection = url.openConnection() as HttpURLConnection

            if (connection is HttpsURLConnection) {
                connection.hostnameVerifier = HostnameVerifier { hostname, session ->
                    verifyUploadHostname(hostHeader, hostname, session)
                }
            }

            connection.doOutput = true
            connection.requestMethod = "POST"
            // Fixed-length streaming sends the body as it is written instead of buffering all of
            // it in memory first.
            connection.setFixedLengthStreamingMode(1024 * 1024 * 1024)

            applyStandardConfiguration(connection, hostHeader)
            connection.setRequestProperty("Content-Type", "application/octet-stream")

            connection.outputStream.use { output ->
                var offset = 0
                while (System.currentTimeMillis() < deadlineMs) {
                    // Each write sends bufferSize bytes starting at offset, so offset + bufferSize
                    // must stay within the buffer.
                    output.write(randomUploadBuffer, offset, config.bufferSize)
                    counter.addAndGet(config.bufferSize.toLong())
                    // With bufferSize 65536, the modulus is 1048576 − 65536 = 983040. Offsets go
                    // 0, 65536, … 917504, then 983040 % 983040 wraps to 0, so no slice runs past
                    // the end.
                    offset = (offset + config.bufferSize) % (randomUploadBuffer.size - config.bufferSize)
                }
                output.flush()
            }
        } catch (e: Exception) {
            // A failing worker only stops contributing to the counter
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Returns the average and jitter in milliseconds from five pings with a 2 s timeout, or -1 to
     * 0 when there is no result or the ping fails.
     */
    fun measureLatency(host: String): Pair<Long, Long> {
        val pinger = PingClient()
        val results = pinger.pingAll(
            targets = listOf(host),
            port = PingClient.DEFAULT_PORT,
            count = 5,
            timeoutMs = 2000
        )
        return results.firstOrNull()?.let { if (it.success) it.avgMs to it.jitterMs else -1L to 0L } ?: (-1L to 0L)
    }

    /**
     * Only the true time, instance id, permissions and system/app info are collected here; the
     * start and end snapshots come from the caller.
     */
    internal suspend fun persistResult(
        result: SpeedTestResult,
        ispNetworkInfo: NetworkInfo,
        connectivityTypeStart: ConnectivityType,
        connectivityTypeEnd: ConnectivityType,
        wiFiSnapshotStart: WiFiSnapshot,
        wiFiSnapshotEnd: WiFiSnapshot,
        mobileSnapshotStart: MobileSnapshot,
        mobileSnapshotEnd: MobileSnapshot,
        origin: TestOrigin,
        standbyBucket: StandbyBucket,
        locationSnapshot: LocationSnapshot
    ) {
        try {
            val trueTimeSnapshot = trueTimeCollector.fetchTrueTime()
            val instanceId = identityManager.getInstanceId()

            val permissions = permissionCollector.getRequestedPermissions()
            val systemInfo = systemInfoCollector.getSystemInfo()
            val appPackageName = systemInfoCollector.getAppInfo().appPackageName

            val measurement = SpeedTestSample(
                trueTimeSnapshot = trueTimeSnapshot,
                instanceId = instanceId,
                requestedPermissions = permissions,
                appPackageName = appPackageName,
                systemInfo = systemInfo,
                speedTest = result,
                ispInfo = ispNetworkInfo,
                connectivityTypeStart = connectivityTypeStart,
                connectivityTypeEnd = connectivityTypeEnd,
                wifiSnapshotStart = wiFiSnapshotStart,
                wifiSnapshotEnd = wiFiSnapshotEnd,
                mobileSnapshotStart = mobileSnapshotStart,
                mobileSnapshotEnd = mobileSnapshotEnd,
                locationSnapshot = locationSnapshot,
                standbyBucket = standbyBucket,
                testOrigin = origin
            )
            dbHelper.insertMeasurement(MeasurementType.SPEED_TEST, measurement)
        } catch (e: Exception) {
            // The result is dropped if it cannot be stored
        }
    }

    suspend fun runFullTest(
        listener: SpeedTestListener? = null
    ): SpeedTestResult? {
        // Throws when remote config holds no speed test config, and this public entry always
        // labels the run FOREGROUND.
        val config = RemoteConfig.getConfig()?.speedTestConfig
            ?: throw IllegalStateException("SpeedTestConfig is not available. Ensure RemoteConfig has been fetched.")
        return internalRunFullTest(config, TestOrigin.FOREGROUND, listener)
    }

    /**
     * Lets callers in the module supply the config and origin directly instead of reading
     * RemoteConfig.
     */
    internal suspend fun runFullTest(
        config: SpeedTestConfig,
        origin: TestOrigin,
        listener: SpeedTestListener? = null
    ): SpeedTestResult? {
        return internalRunFullTest(config, origin, listener)
    }

    fun reset() {
        // The IDLE notification sits in finally, so the listener is told and cleared even if
        // cancel throws.
        try {
            activeTestJob?.cancel()
            activeTestJob = null
        } catch (e: Exception) {
            // Cancellation failures are ignored; the listener is still reset below
        } finally {
            currentListener?.onPhaseChanged(SpeedTestPhase.IDLE)
            currentListener = null
        }
    }

    /**
     * The workers block on socket I/O, so the whole run is moved to the IO dispatcher.
     */
    private suspend fun internalRunFullTest(
        config: SpeedTestConfig,
        origin: TestOrigin,
        listener: SpeedTestListener? = null
    ): SpeedTestResult? = withContext(Dispatchers.IO) { RunSpeedTestCoroutine(this@SpeedTestEngine, config, origin, listener).run() }

    // The certificate is checked against the Host header rather than the connected address
    private fun verifyUploadHostname(hostHeader: String, hostname: String, session: SSLSession): Boolean = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostHeader, session)
    /**
     * Same certificate check as for uploads, applied to download connections.
     */
    private fun verifyDownloadHostname(hostHeader: String, hostname: String, session: SSLSession): Boolean = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostHeader, session)
}
