/*
 * Names the duplex-mode int from ServiceState; fromValue turns any code it doesn't list into
 * UNKNOWN.
 */
package io.draderia.sdk

import android.telephony.ServiceState

/**
 * The serving cell's duplex mode, from [ServiceState.getDuplexMode].
 */
enum class DuplexMode(val value: Int) {
    FDD(ServiceState.DUPLEX_MODE_FDD),
    TDD(ServiceState.DUPLEX_MODE_TDD),
    UNKNOWN(ServiceState.DUPLEX_MODE_UNKNOWN);

    companion object {
        fun fromValue(value: Int): DuplexMode = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
