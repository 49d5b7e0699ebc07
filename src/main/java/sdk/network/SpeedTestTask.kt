package sdk.network

import java.util.concurrent.atomic.AtomicLong
import sdk.network.data.remote.speedtest.SpeedTestConfig
import sdk.network.data.remote.speedtest.SpeedTestEngine

/**
 * One download or upload connection of a throughput phase; it runs until [endTime] and adds its
 * bytes to [totalBytesCounter]. [isExtra] marks a connection added by thread scaling.
 */
internal class SpeedTestTask(
    private val isDownload: Boolean,
    private val engine: SpeedTestEngine,
    private val serverUrl: String,
    private val testPath: String,
    private val endTime: Long,
    private val totalBytesCounter: AtomicLong,
    private val config: SpeedTestConfig,
    val isExtra: Boolean = false
) {
    fun run() {
        if (isDownload) {
            engine.downloadWorker(serverUrl, testPath, endTime, totalBytesCounter, config)
        } else {
            engine.uploadWorker(serverUrl, testPath, endTime, totalBytesCounter, config)
        }
    }
}
