package io.draderia.sdk

import android.util.Log

/**
 * The SDK's log: every message goes to logcat under the tag "Draderia", with the error's stack
 * trace when one is given.
 */
object DraderiaLog {
    private const val TAG = "Draderia"

    @JvmOverloads
    fun d(message: String, error: Throwable? = null) {
        Log.d(TAG, message, error)
    }

    @JvmOverloads
    fun w(message: String, error: Throwable? = null) {
        Log.w(TAG, message, error)
    }
}
