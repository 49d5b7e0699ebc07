package sdk.network

import android.os.SystemClock
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.data.enums.Trusted
import sdk.data.model.time.TrueTime

internal object TrueTimeProvider : StoppableCollector() {
    lateinit var p3Prefs: MeasurementStore
    val clock: () -> Long = { SystemClock.elapsedRealtime() }
    private val syncer: () -> Long = { System.currentTimeMillis() }

    /**
     * Reads stored sync data from p3Prefs, so p3Prefs must be assigned before the first call.
     */
    suspend fun fetchTrueTime(): TrueTime {
        val currentElapsed = clock()
        val lastSyncElapsed = p3Prefs.database.getLongPreference("synced_timestamp", Long.MIN_VALUE)
        // With no stored sync, the MIN_VALUE default makes this subtraction overflow to a negative
        // number, so the cached path is skipped. A reboot resets elapsedRealtime and has the same
        // effect.
        val elapsedSinceLastSync = clock() - lastSyncElapsed
        // A sync from less than four hours ago is still trusted
        if (elapsedSinceLastSync >= 0 && elapsedSinceLastSync < 14_400_000L) {
            val baseTimeMillis = p3Prefs.database.getLongPreference("cached_timestamp", Long.MIN_VALUE)
            val baseElapsed = p3Prefs.database.getLongPreference("cached_elapsed_timestamp", Long.MIN_VALUE)
            // Example: cached time 1_000_000, cached elapsed 500 and current elapsed 2_500 give
            // 1_002_000.
            return TrueTime(
                millis = baseTimeMillis + (currentElapsed - baseElapsed),
                state = Trusted.ALREADY_TRUSTED,
                offset = OffsetDateTime.now().offset.totalSeconds / 60
            )
        }
        val synced = withContext(Dispatchers.IO) { sntpSync() }
        if (synced != null) {
            return TrueTime(
                millis = synced.ntpTimeMillis,
                state = Trusted.JUST_SYNCED_AND_TRUSTED,
                offset = OffsetDateTime.now().offset.totalSeconds / 60
            )
        }
        // Neither the cache nor SNTP gave a time, so this falls back to the device wall clock.
        return TrueTime(
            millis = syncer(),
            state = Trusted.NOT_TRUSTED,
            offset = OffsetDateTime.now().offset.totalSeconds / 60
        )
    }

    override suspend fun collect(): CollectorState {
        // The sync result is discarded. Only its side effects matter, and STARTED is returned
        // either way.
        withContext(Dispatchers.IO) { sntpSync() }
        return CollectorState.STARTED
    }

    override suspend fun onStop() {
    }
}
