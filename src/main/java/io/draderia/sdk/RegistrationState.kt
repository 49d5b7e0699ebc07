package io.draderia.sdk

import android.telephony.ServiceState

/**
 * The voice registration state, from [ServiceState.getState].
 */
enum class RegistrationState(val value: Int) {
    EMERGENCY_ONLY(ServiceState.STATE_EMERGENCY_ONLY),
    IN_SERVICE(ServiceState.STATE_IN_SERVICE),
    OUT_OF_SERVICE(ServiceState.STATE_OUT_OF_SERVICE),
    POWER_OFF(ServiceState.STATE_POWER_OFF),
    UNKNOWN(-1);

    companion object {
        fun fromValue(value: Int): RegistrationState = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
