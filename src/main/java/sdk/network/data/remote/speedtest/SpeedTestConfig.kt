package sdk.network.data.remote.speedtest

/**
 * A speed test's server and tuning, as the remote config gives it. The download and upload URLs
 * are connected to with [hostHeader] as the Host header; [latencyHost] is probed over TCP.
 * bufferSize must be smaller than 1 MiB (the upload buffer).
 */
data class SpeedTestConfig(
    val downloadUrl: String,
    val uploadUrl: String,
    val hostHeader: String,
    val latencyHost: String,
    val durationMs: Long,
    val warmUpMs: Long,
    val initialThreadCount: Int,
    val maxThreadCount: Int,
    val thresholdHighBps: Long,
    val thresholdMediumBps: Long,
    val bufferSize: Int,
    val updateIntervalMs: Long
)
