/*
 * Keeps the time of the last heartbeat run in private SharedPreferences.
 */
package io.draderia.sdk

import android.content.Context

internal class HeartbeatStore(context: Context) {
    /**
     * The preferences are opened lazily, on the first get or set.
     */
    private val prefs by lazy { context.getSharedPreferences("io.draderia.sdk", Context.MODE_PRIVATE) }

    /**
     * Returns 0 when no run has been recorded.
     */
    fun getLastRun(): Long = prefs.getLong(KEY_LAST_RUN, 0)

    fun setLastRun(value: Long) {
        val editor = prefs.edit()
        editor.putLong(KEY_LAST_RUN, value)
        // apply writes to disk asynchronously.
        editor.apply()
    }

    companion object {
        internal const val KEY_LAST_RUN = "heartbeat_last_run"
    }
}
