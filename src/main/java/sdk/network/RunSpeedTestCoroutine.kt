package sdk.network

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import sdk.data.enums.TestOrigin
import sdk.data.model.test.SpeedTestResult
import sdk.network.data.remote.speedtest.SpeedTestConfig
import sdk.network.data.remote.speedtest.SpeedTestEngine
import sdk.network.data.remote.speedtest.SpeedTestListener
import sdk.network.data.remote.speedtest.SpeedTestPhase

/**
 * One full test: latency, then download, then upload, with the network state read before and
 * after; the result is stored for upload. Returns null when a phase failed (phase ERROR).
 */
internal class RunSpeedTestCoroutine(
    private val engine: SpeedTestEngine,
    private val config: SpeedTestConfig,
    private val origin: TestOrigin,
    private val listener: SpeedTestListener?
) {
    suspend fun run(): SpeedTestResult? = coroutineScope {
        // reset() cancels this job and reports IDLE to this listener.
        engine.activeTestJob = coroutineContext[Job]
        engine.currentListener = listener
        val manager = engine.collectionManager
        val connectivityStart = manager.getConnectivityType()
        val wifiStart = manager.getWiFiSnapshot()
        val mobileStart = manager.getMobileSnapshot()
        try {
            listener?.onPhaseChanged(SpeedTestPhase.LATENCY)
            val (latencyMs, jitterMs) = engine.measureLatency(config.latencyHost)

            listener?.onPhaseChanged(SpeedTestPhase.DOWNLOAD)
            val (downloadBps, downloadPoints) =
                engine.runThroughputPhase(true, config.downloadUrl, config.hostHeader, config, listener)

            listener?.onPhaseChanged(SpeedTestPhase.UPLOAD)
            val (uploadBps, uploadPoints) =
                engine.runThroughputPhase(false, config.uploadUrl, config.hostHeader, config, listener)

            val result = SpeedTestResult(
                timestamp = System.currentTimeMillis(),
                serverUrl = config.downloadUrl,
                latencyMs = latencyMs,
                jitterMs = jitterMs,
                downloadBps = downloadBps,
                uploadBps = uploadBps,
                downloadPoints = downloadPoints,
                uploadPoints = uploadPoints
            )
            engine.persistResult(
                result = result,
                ispNetworkInfo = manager.getNetworkInfo(),
                connectivityTypeStart = connectivityStart,
                connectivityTypeEnd = manager.getConnectivityType(),
                wiFiSnapshotStart = wifiStart,
                wiFiSnapshotEnd = manager.getWiFiSnapshot(),
                mobileSnapshotStart = mobileStart,
                mobileSnapshotEnd = manager.getMobileSnapshot(),
                origin = origin,
                standbyBucket = engine.usageCollector.getStandbyBucket(),
                locationSnapshot = engine.locationCollector.getLocationSnapshot()
            )
            listener?.onPhaseChanged(SpeedTestPhase.COMPLETED)
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            listener?.onPhaseChanged(SpeedTestPhase.ERROR)
            null
        } finally {
            engine.activeTestJob = null
        }
    }
}
