package sdk.data.model.test

/**
 * A full test: latency and jitter in ms (-1 when the latency probe failed), download and upload
 * in bits per second with their samples.
 */
data class SpeedTestResult(
    val timestamp: Long,
    val serverUrl: String,
    val latencyMs: Long,
    val jitterMs: Long,
    val downloadBps: Long,
    val uploadBps: Long,
    val downloadPoints: List<MeasurementPoint>,
    val uploadPoints: List<MeasurementPoint>
)
