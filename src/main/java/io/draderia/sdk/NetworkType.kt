package io.draderia.sdk

import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager

/**
 * The radio technology of the data connection, from [TelephonyManager.getDataNetworkType]. The
 * override type that the display info reports (LTE carrier aggregation, 5G on an LTE anchor) takes
 * precedence, as it does in the status bar.
 */
enum class NetworkType(val value: Int) {
    CDMA(TelephonyManager.NETWORK_TYPE_CDMA),
    EDGE(TelephonyManager.NETWORK_TYPE_EDGE),
    EHRPD(TelephonyManager.NETWORK_TYPE_EHRPD),
    EVDO_0(TelephonyManager.NETWORK_TYPE_EVDO_0),
    EVDO_A(TelephonyManager.NETWORK_TYPE_EVDO_A),
    EVDO_B(TelephonyManager.NETWORK_TYPE_EVDO_B),
    GPRS(TelephonyManager.NETWORK_TYPE_GPRS),
    GSM(TelephonyManager.NETWORK_TYPE_GSM),
    HSDPA(TelephonyManager.NETWORK_TYPE_HSDPA),
    HSPA(TelephonyManager.NETWORK_TYPE_HSPA),
    HSPAP(TelephonyManager.NETWORK_TYPE_HSPAP),
    HSUPA(TelephonyManager.NETWORK_TYPE_HSUPA),
    IDEN(TelephonyManager.NETWORK_TYPE_IDEN),
    IWLAN(TelephonyManager.NETWORK_TYPE_IWLAN),
    LTE(TelephonyManager.NETWORK_TYPE_LTE),
    LTE_ADVANCED_PRO(-1),
    LTE_CA(19),
    NR(TelephonyManager.NETWORK_TYPE_NR),
    NR_ADVANCED(-1),
    NR_NSA(-1),
    RTT_1X(TelephonyManager.NETWORK_TYPE_1xRTT),
    TD_SCDMA(TelephonyManager.NETWORK_TYPE_TD_SCDMA),
    UMTS(TelephonyManager.NETWORK_TYPE_UMTS),
    UNKNOWN(TelephonyManager.NETWORK_TYPE_UNKNOWN);

    companion object {
        /**
         * overrideType defaults to what [TelephonyDisplayTracker] last heard, which stays NONE
         * below API 31.
         */
        @JvmOverloads
        fun fromValue(value: Int, overrideType: Int = TelephonyDisplayTracker.overrideNetworkType): NetworkType =
            when (overrideType) {
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA -> LTE_CA
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO -> LTE_ADVANCED_PRO
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA -> NR_NSA
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE,
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED -> NR_ADVANCED
                else -> entries.firstOrNull { it.value == value } ?: UNKNOWN
            }
    }
}
