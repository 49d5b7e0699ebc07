package com.pelmelix.m2sdk.business.models

/**
 * What TelephonyManager reported for one subscription when its builder last collected.
 */
class NetworkInfoSnapshot(
    val phoneType: Int,
    val roaming: Boolean?,
    val stateData: Int?,
    val simState: Int?,
    val networkMcc: Int?,
    val networkMnc: Int?,
    val networkOperatorName: String?,
    val networkCountryIso: String?
)
