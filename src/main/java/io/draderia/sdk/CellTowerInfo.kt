/*
 * A Gson-mapped snapshot of one cell's identifiers, operator names and radio measurements. Each
 * property's JSON key is fixed by its SerializedName, so renaming a Kotlin property leaves the
 * wire format unchanged. Only type must be passed to the constructor; every other property
 * defaults to null, so a caller can set just the values it has.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * cellId is a Long while the other numeric measurements are Int, and mcc and mnc are strings
 * rather than numbers.
 */
data class CellTowerInfo(
    @SerializedName("additionalPlmns") val additionalPlmns: List<String>? = null,
    @SerializedName("areaCode") val areaCode: Int? = null,
    @SerializedName("arfcn") val arfcn: Int? = null,
    @SerializedName("bands") val bands: List<Int>? = null,
    @SerializedName("bandwidth") val bandwidth: Int? = null,
    @SerializedName("bitErrorRate") val bitErrorRate: Int? = null,
    @SerializedName("cellId") val cellId: Long? = null,
    @SerializedName("cqi") val cqi: Int? = null,
    @SerializedName("csiRsrp") val csiRsrp: Int? = null,
    @SerializedName("csiRsrq") val csiRsrq: Int? = null,
    @SerializedName("csiSinr") val csiSinr: Int? = null,
    @SerializedName("ecno") val ecno: Int? = null,
    @SerializedName("mcc") val mcc: String? = null,
    @SerializedName("mnc") val mnc: String? = null,
    @SerializedName("operatorName") val operatorName: String? = null,
    @SerializedName("operatorShortName") val operatorShortName: String? = null,
    @SerializedName("physicalId") val physicalId: Int? = null,
    @SerializedName("rscp") val rscp: Int? = null,
    @SerializedName("rsrp") val rsrp: Int? = null,
    @SerializedName("rsrq") val rsrq: Int? = null,
    @SerializedName("rssi") val rssi: Int? = null,
    @SerializedName("rssnr") val rssnr: Int? = null,
    @SerializedName("signalStrengthDbm") val signalStrengthDbm: Int? = null,
    @SerializedName("ssRsrp") val ssRsrp: Int? = null,
    @SerializedName("ssRsrq") val ssRsrq: Int? = null,
    @SerializedName("ssSinr") val ssSinr: Int? = null,
    @SerializedName("timingAdvance") val timingAdvance: Int? = null,
    @SerializedName("type") val type: CellType
)
