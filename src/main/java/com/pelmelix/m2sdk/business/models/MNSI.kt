/*
 * Holds a flat, all-nullable record: subscription and slot identity, generic and GSM signal
 * values, LTE values, cell identity, network snapshot fields, location and the RF test outcome. A
 * strategy fills in only the fields its technology supplies.
 */
package com.pelmelix.m2sdk.business.models

/**
 * Mobile network signal information: one signal record for one subscription, built by the cell
 * info strategy of the technology it is served on. Values a device does not report stay null.
 */
class MNSI {
    var subscriptionId: Int? = null
    var simSlot: Int? = null
    var timestamp: Long? = null
    /**
     * canBeSaved compares this field and cellIdentifier with the current record to decide whether
     * the new record replaces it.
     */
    var cellInfoType: CELLINFO_TYPE? = null

    var dbm: Int? = null
    var asu: Int? = null
    var level: Int? = null
    var gsmDbm: Int? = null
    var gsmAsu: Int? = null
    var gsmBitError: Int? = null
    var gsmArfcn: Int? = null
    var gsmBsic: Int? = null

    var rsrp: Int? = null
    var rsrq: Int? = null
    var lteAsu: Int? = null
    var lteDbm: Int? = null
    var lteSignalStrength: Int? = null
    var lteRsrp: Int? = null
    var lteRsrq: Int? = null
    var lteRssnr: Int? = null
    var lteCqi: Int? = null
    var lteTimingAdvance: Int? = null
    var lteBand: Int? = null
    var lteBandwidth: Int? = null
    var lteEarfcn: Int? = null
    var lteCi: Int? = null
    var ltePci: Int? = null
    var lteTac: Int? = null

    var cid: Int? = null
    var lac: Int? = null
    var cellIdentifier: String? = null
    var celltowerInfoTimestamp: Long? = null
    var registered: Boolean? = null
    var cellConnectionStatus: Int? = null

    /**
     * These network fields come from the builder's NetworkInfoSnapshot when a strategy applies it.
     */
    var phoneType: Int? = null
    var roaming: Boolean? = null
    var stateData: Int? = null
    var simState: Int? = null
    var networkMcc: Int? = null
    var networkMnc: Int? = null
    var networkOperatorName: String? = null
    var networkCountryIso: String? = null
    var serviceState: Int? = null
    var visibleCells: Int? = null

    /**
     * Filled by applyLocation only when a location is given; otherwise these fields stay null.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var locationAccuracy: Float? = null

    /**
     * Set by finalizeMnsi from the technology's RF test result.
     */
    var rfTestPassed: Boolean? = null

    /**
     * Prints only a subset of the fields; no LTE-specific values appear, including in the SIM sync
     * log.
     */
    override fun toString(): String =
        "MNSI(sub=$subscriptionId, slot=$simSlot, type=$cellInfoType, dbm=$dbm, asu=$asu, level=$level, " +
            "cid=$cid, lac=$lac, mcc=$networkMcc, mnc=$networkMnc, operator=$networkOperatorName, " +
            "roaming=$roaming, rfTestPassed=$rfTestPassed)"
}
