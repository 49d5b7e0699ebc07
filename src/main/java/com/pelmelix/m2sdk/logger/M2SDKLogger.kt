package com.pelmelix.m2sdk.logger

import android.util.Log

/**
 * The SDK's log, one logger per area ("MNSI", "SIM"); each line goes to logcat under the area and
 * the tag.
 */
class M2SDKLogger private constructor(private val area: String) {

    fun d(tag: String, message: String) {
        Log.d("M2SDK/$area", "$tag: $message")
    }

    companion object {
        private val loggers = HashMap<String, M2SDKLogger>()

        fun getLogger(area: String): M2SDKLogger = synchronized(loggers) {
            loggers.getOrPut(area) { M2SDKLogger(area) }
        }
    }
}
