package io.draderia.sdk

/**
 * One sample of a speed test: the rate over the last interval, the workers running then and the
 * time since measuring started.
 */
internal data class ThroughputPoint(
    val bps: Long,
    val threads: Int,
    val elapsedMs: Long,
)
