package sdk.data.model.mobile

import android.telephony.TelephonyManager

/**
 * TelephonyManager's data connection states.
 */
enum class MobileDataState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    SUSPENDED,
    DISCONNECTING,
    HANDOVER_IN_PROGRESS,
    UNKNOWN;

    companion object {
        fun fromInt(state: Int): MobileDataState {
            return when (state) {
                TelephonyManager.DATA_DISCONNECTED -> DISCONNECTED
                TelephonyManager.DATA_CONNECTING -> CONNECTING
                TelephonyManager.DATA_CONNECTED -> CONNECTED
                TelephonyManager.DATA_SUSPENDED -> SUSPENDED
                TelephonyManager.DATA_DISCONNECTING -> DISCONNECTING
                TelephonyManager.DATA_HANDOVER_IN_PROGRESS -> HANDOVER_IN_PROGRESS
                else -> UNKNOWN
            }
        }
    }
}
