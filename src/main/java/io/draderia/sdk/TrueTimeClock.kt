/*
 * Corrects the system clock with an offset from an SNTP query: syncTime fetches and caches an
 * SntpResult under a mutex, and getCurrentTimeMillis and getCurrentDate add the cached offset to
 * System.currentTimeMillis, using no offset before any sync succeeds.
 */
package io.draderia.sdk

import android.os.SystemClock

import java.util.Date

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object TrueTimeClock {
    @Volatile
    private var cachedOffset: SntpResult? = null
    private val mutex = Mutex()

    // Returns the cached offset in milliseconds, or 0 if no sync has occurred.
    private fun currentOffset(): Long {
        return cachedOffset?.offsetMillis ?: 0L
    }

    /**
     * Age is measured on elapsedRealtime, so changes to the wall clock do not affect it; having no
     * result, or one older than 4 hours, counts as stale.
     */
    private fun isStale(): Boolean {
        val cached = cachedOffset ?: return true
        return SystemClock.elapsedRealtime() - cached.elapsedRealtimeAtSync > 14_400_000L // 4 hours
    }

    suspend fun syncTime(): SntpResult? {
        // The lock keeps concurrent callers from querying at once; a failed query returns null and
        // leaves any older cached result in place.
        mutex.withLock {
            if (!isStale()) return cachedOffset

            return runCatching { SntpClient.queryFirstAvailable() }
                .onFailure { error ->
                    DraderiaLog.w("TrueTime: sync failed, using system clock", error)
                }
                .getOrNull()
                ?.also { result ->
                    DraderiaLog.d("TrueTime: synced (offset=${result.offsetMillis}ms, server=${result.server})")
                    cachedOffset = result
                }
        }
    }

    fun getCurrentTimeMillis(): Long = System.currentTimeMillis() + currentOffset()

    fun getCurrentDate(): Date = Date(getCurrentTimeMillis())
}
