package io.draderia.sdk

/**
 * The TCP connect times of the attempts that succeeded, in milliseconds and in the order they ran.
 */
data class PingResult2(
    val latencies: List<Long>,
)
