/*
 * Keeps one unique periodic WorkManager job that runs HeartbeatWorker. The interval comes from the
 * cached config and the current connection type. Config and network listeners call schedule again
 * while Draderia is started, and the UPDATE policy changes the existing job instead of adding a
 * second one.
 */
package io.draderia.sdk

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import io.draderia.sdk.scheduling.workers.HeartbeatWorker
import java.util.concurrent.TimeUnit

internal object HeartbeatScheduler : ConfigListener, NetworkListener {
    private const val WORK_NAME = "io.draderia.sdk.heartbeat"

    /**
     * Heartbeats run only while a network is connected and the battery is not low.
     */
    private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

    /**
     * Runs on first access of the object, so callbacks start only once something has touched
     * HeartbeatScheduler.
     */
    init {
        ConfigManager.addListener(this)
        NetworkMonitor.addListener(this);
    }

    // Interval in minutes; on cellular the mobile interval wins, falling back to the general one.
    private fun pickInterval(v: HeartbeatConfig?) = if (isCellular()) v?.intervalMobile ?: v?.interval ?: 60L else v?.interval ?: 30L

    /**
     * Example: on cellular with intervalMobile null and interval 45 the result is 45; off cellular
     * with both null the result is 30.
     */
    private fun isCellular() = NetworkMonitor.getCurrentConnType() == ConnectionType.CELLULAR

    fun schedule(context: Context) {
        // Returns silently when the provider gives no WorkManager.
        val wm = WorkManagerProvider.getWorkManager(context) ?: return
        val work = PeriodicWorkRequest.Builder(HeartbeatWorker::class.java, pickInterval(getConfig()), TimeUnit.MINUTES)
            .setConstraints(constraints)
            .setInitialDelay(10, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
            .build()

        // Under the same WORK_NAME, UPDATE swaps in the new interval rather than queuing a
        // duplicate job.
        wm.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, work)
        DraderiaLog.d("Heartbeat scheduled: every ${getIntervalMinutes()}min")
    }

    fun getIntervalMinutes(): Long = pickInterval(getConfig())

    fun getIntervalMillis(): Long = TimeUnit.MINUTES.toMillis(getIntervalMinutes())

    /**
     * Reschedules on every network change, because cellular and other connections can resolve to
     * different intervals.
     */
    override fun onNetworkChanged() {
        if (!Draderia.isStarted()) return
        schedule(Draderia.getContext())
    }

    override fun onConfigChanged(old: ConfigSnapshot?, new: ConfigSnapshot) {
        // Skips rescheduling when both configs resolve to the same minutes, for example 30 and 30.
        // Both sides are resolved under the current connection type.
        if (!Draderia.isStarted() || pickInterval(old?.heartbeatConfig) == pickInterval(new.heartbeatConfig)) return
        schedule(Draderia.getContext())
    }

    fun cancel(context: Context) {
        val wm = WorkManagerProvider.getWorkManager(context) ?: return
        wm.cancelUniqueWork(WORK_NAME)
        DraderiaLog.d("HeartbeatScheduler: cancelled")
    }

    private fun getConfig(): HeartbeatConfig? = ConfigManager.getCachedConfig()?.heartbeatConfig
}
