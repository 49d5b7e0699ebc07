/*
 * Wraps the Android telephony call states in an enum, with an unknown entry as fallback.
 */
package sdk.data.model.voice

import android.telephony.TelephonyManager

/**
 * enum für die verschiedenen TelephonyManager.CALL_STATE Werte
 *
 */
enum class CallState(value: Int) {
    CALL_STATE_IDLE(TelephonyManager.CALL_STATE_IDLE),
    CALL_STATE_RINGING(TelephonyManager.CALL_STATE_RINGING),
    CALL_STATE_OFFHOOK(TelephonyManager.CALL_STATE_OFFHOOK),
    CALL_STATE_UNKNOWN(-1);

    companion object {
        /**
         * Matches the raw ints 0, 1 and 2 directly; any other value, such as 5 or -1, yields
         * CALL_STATE_UNKNOWN.
         */
        fun fromInt(value: Int): CallState {
            return when (value) {
                0 -> CALL_STATE_IDLE
                1 -> CALL_STATE_RINGING
                2 -> CALL_STATE_OFFHOOK
                else -> CALL_STATE_UNKNOWN
            }
        }
    }
}
