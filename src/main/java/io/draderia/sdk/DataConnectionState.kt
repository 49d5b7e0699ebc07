/*
 * Names the int TelephonyManager.getDataState returns, each entry holding the platform constant it
 * stands for.
 */
package io.draderia.sdk

import android.telephony.TelephonyManager

/**
 * The mobile data connection's state, from [TelephonyManager.getDataState].
 */
enum class DataConnectionState(val value: Int) {
    CONNECTED(TelephonyManager.DATA_CONNECTED),
    CONNECTING(TelephonyManager.DATA_CONNECTING),
    DISCONNECTED(TelephonyManager.DATA_DISCONNECTED),
    DISCONNECTING(TelephonyManager.DATA_DISCONNECTING),
    HANDOVER_IN_PROGRESS(TelephonyManager.DATA_HANDOVER_IN_PROGRESS),
    SUSPENDED(TelephonyManager.DATA_SUSPENDED),
    UNKNOWN(TelephonyManager.DATA_UNKNOWN);

    companion object {
        /**
         * Any code matching no entry yields UNKNOWN rather than an exception.
         */
        fun fromValue(value: Int): DataConnectionState = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
