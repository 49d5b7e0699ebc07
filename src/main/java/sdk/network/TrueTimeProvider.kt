/*
 * Supplies a wall-clock TrueTime: within four hours of the last SNTP sync it extrapolates the
 * cached server time with the elapsed-realtime clock. Otherwise it tries a fresh sync on the IO
 * dispatcher and falls back to the device clock marked NOT_TRUSTED. sntpSync writes the cached
 * values that fetchTrueTime reads, and p3Prefs must be assigned before either runs.
 */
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

    suspend fun fetchTrueTime(): TrueTime {
        val currentElapsed = clock()
        val lastSyncElapsed = p3Prefs.database.getLongPreference("synced_timestamp", Long.MIN_VALUE)
        // With no stored sync, clock() minus Long.MIN_VALUE overflows to a negative value, and a
        // value stored before a reboot is larger than the reset clock; both fail the check below
        // and force a sync.
        val elapsedSinceLastSync = clock() - lastSyncElapsed
        // A sync from less than four hours ago is still trusted
        if (elapsedSinceLastSync >= 0 && elapsedSinceLastSync < 14_400_000L) {
            val baseTimeMillis = p3Prefs.database.getLongPreference("cached_timestamp", Long.MIN_VALUE)
            val baseElapsed = p3Prefs.database.getLongPreference("cached_elapsed_timestamp", Long.MIN_VALUE)
            // For example, cached time 1,000,000 taken at elapsed 500, with elapsed now 2,500,
            // gives 1,002,000.
            return TrueTime(
                timestamp = baseTimeMillis + (currentElapsed - baseElapsed),
                trusted = Trusted.ALREADY_TRUSTED,
                offsetMinute = OffsetDateTime.now().offset.totalSeconds / 60
            )
        }
        val synced = withContext(Dispatchers.IO) { sntpSync() }
        if (synced != null) {
            return TrueTime(
                timestamp = synced.ntpTimeMillis,
                trusted = Trusted.JUST_SYNCED_AND_TRUSTED,
                offsetMinute = OffsetDateTime.now().offset.totalSeconds / 60
            )
        }
        return TrueTime(
            timestamp = syncer(),
            trusted = Trusted.NOT_TRUSTED,
            offsetMinute = OffsetDateTime.now().offset.totalSeconds / 60
        )
    }

    override suspend fun collect(): CollectorState {
        // Only refreshes the cache; the sync result is dropped and STARTED is returned even when
        // the server does not answer.
        withContext(Dispatchers.IO) { sntpSync() }
        return CollectorState.STARTED
    }

    override suspend fun onStop() {
    }

    /**
     * One SNTP exchange with the server of the system property sdk.network.ntp.server ("host" or
     * "host:port", time.android.com by default). A time received is cached with the elapsed clock,
     * which fetchTrueTime trusts for four hours; null when the server did not answer.
     */
    fun sntpSync(): SntpResult? {
        val server = System.getProperty("sdk.network.ntp.server", "time.android.com")
        val result = SntpClient.requestTime(server, 5_000, clock) ?: return null
        val elapsed = clock()
        p3Prefs.database.putLongPreference("cached_timestamp", result.ntpTimeMillis)
        p3Prefs.database.putLongPreference("cached_elapsed_timestamp", elapsed)
        p3Prefs.database.putLongPreference("synced_timestamp", elapsed)
        return result
    }
}
