package io.draderia.sdk

/**
 * One SNTP answer: how far the server's clock is ahead of the device's, which server gave it, and
 * [android.os.SystemClock.elapsedRealtime] when it arrived.
 */
internal data class SntpResult(
    val offsetMillis: Long,
    val server: String,
    val elapsedRealtimeAtSync: Long,
)
