package sdk.data.model.test

/**
 * One throughput sample: milliseconds since the phase started, bits per second, and the threads
 * running at that moment.
 */
data class MeasurementPoint(
    val elapsedMs: Long,
    val bps: Long,
    val threadCount: Int
)
