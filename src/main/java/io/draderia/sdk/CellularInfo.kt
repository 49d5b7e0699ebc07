package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * One snapshot of the device's telephony state, built by [CellularInfoFactory]. Every field is
 * nullable: a value that can't be read, or that the API level lacks, is left out.
 */
data class CellularInfo(
    @SerializedName("cellBandwidths") val cellBandwidths: List<Int>?,
    @SerializedName("cells") val cells: List<CellTowerInfo>?,
    @SerializedName("countryIso") val countryIso: String?,
    @SerializedName("dataConnectionState") val dataConnectionState: DataConnectionState?,
    @SerializedName("dataRoamingEnabled") val dataRoamingEnabled: Boolean?,
    @SerializedName("duplexMode") val duplexMode: DuplexMode?,
    @SerializedName("mcc") val mcc: String?,
    @SerializedName("mnc") val mnc: String?,
    @SerializedName("mobileDataEnabled") val mobileDataEnabled: Boolean?,
    @SerializedName("networkType") val networkType: NetworkType?,
    @SerializedName("operatorName") val operatorName: String?,
    @SerializedName("roaming") val roaming: Boolean?,
    @SerializedName("registrationState") val registrationState: RegistrationState?,
    @SerializedName("simCountryIso") val simCountryIso: String?,
    @SerializedName("simMcc") val simMcc: String?,
    @SerializedName("simMnc") val simMnc: String?,
    @SerializedName("simOperatorName") val simOperatorName: String?,
    @SerializedName("subscriptions") val subscriptions: List<SimSubscription>?,
)
