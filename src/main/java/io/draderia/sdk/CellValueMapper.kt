package io.draderia.sdk

import android.os.Build
import android.telephony.CellIdentity
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo

/**
 * Turns the platform's "unavailable" markers into null, and reads a cell's MCC and MNC as strings.
 */
object CellValueMapper {

    /** [CellInfo.UNAVAILABLE] (Integer.MAX_VALUE) marks a value the modem did not report. */
    fun valueOrNull(value: Int): Int? = if (value == CellInfo.UNAVAILABLE) null else value

    fun mapIntegerOrNull(value: Int): Int? = valueOrNull(value)

    /** [CellInfo.UNAVAILABLE_LONG] (Long.MAX_VALUE) marks an unreported NR cell identity. */
    fun mapLongOrNull(value: Long): Long? = if (value == CellInfo.UNAVAILABLE_LONG) null else value

    fun mapMcc(identity: CellIdentity): String? = codes(identity).first

    fun mapMnc(identity: CellIdentity): String? = codes(identity).second

    /**
     * From API 28 the codes are strings. Before that they are ints, which lose leading zeros, with
     * Integer.MAX_VALUE for unknown.
     */
    @Suppress("DEPRECATION")
    private fun codes(identity: CellIdentity): Pair<String?, String?> = when {
        Build.VERSION.SDK_INT >= 28 -> when (identity) {
            is CellIdentityGsm -> identity.mccString to identity.mncString
            is CellIdentityLte -> identity.mccString to identity.mncString
            is CellIdentityWcdma -> identity.mccString to identity.mncString
            else -> null to null
        }
        identity is CellIdentityGsm -> code(identity.mcc) to code(identity.mnc)
        identity is CellIdentityLte -> code(identity.mcc) to code(identity.mnc)
        identity is CellIdentityWcdma -> code(identity.mcc) to code(identity.mnc)
        else -> null to null
    }

    private fun code(value: Int): String? = valueOrNull(value)?.toString()
}
