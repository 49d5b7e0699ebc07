/*
 * Throttles a repeated task to at most once a minute by keeping the last run time in private
 * shared preferences, so isIntervalElapsed only returns true once 60,000 ms have passed since the
 * last saveLastRunTime call.
 */
package io.draderia.sdk

import android.content.Context
import androidx.core.content.edit

object IntervalManager {

    private const val PREFS_NAME = "io.draderia.sdk"
    private const val KEY_LAST_RUN_TIME = "speedtest_last_run"
    private const val INTERVAL_MS = 60_000L // 1 minute

    fun saveLastRunTime(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit {
            putLong(KEY_LAST_RUN_TIME, System.currentTimeMillis())
        }
    }

    /**
     * With no saved value the default of 0 gives a huge difference, so the first check returns
     * true; a run saved 30,000 ms ago returns false.
     */
    fun isIntervalElapsed(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastRun = prefs.getLong(KEY_LAST_RUN_TIME, 0L)
        val difference = System.currentTimeMillis() - lastRun
        if (difference < INTERVAL_MS) {
            DraderiaLog.d("IntervalManager: interval not reached (${difference}ms)")
            return false
        }
        return true
    }
}
