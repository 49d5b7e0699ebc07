package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * One active SIM subscription as [CellularInfoFactory] reads it. mcc and mnc are strings, so
 * leading zeros survive.
 */
data class SimSubscription(
    @SerializedName("carrierName") val carrierName: String?,
    @SerializedName("countryIso") val countryIso: String?,
    @SerializedName("isEmbedded") val isEmbedded: Boolean?,
    @SerializedName("mcc") val mcc: String?,
    @SerializedName("mnc") val mnc: String?,
    @SerializedName("isDefaultData") val isDefaultData: Boolean,
    @SerializedName("simSlotIndex") val simSlotIndex: Int,
    @SerializedName("serviceStatus") val serviceStatus: ServiceStatus,
    @SerializedName("subscriptionId") val subscriptionId: Int,
)
