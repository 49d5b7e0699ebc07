/*
 * Builds MNSI records for LTE cells on API levels 26 to 28 from a MnsiBuilder's cell info list,
 * service state and signal strength. build finds a cell identity (from registration info on R and
 * later, otherwise from the LTE CellInfo), picks a signal strength with selectSignalStrength, then
 * runs the record through createMnsi, fillLteFields, applyServiceInfo, applyLocation and
 * finalizeMnsi before storing it as the primary cell MNSI and grading it against primaryMnsi.
 * buildFromCellInfo makes an MNSI from one given CellInfo without the location, service and
 * primary-cell steps. applySnapshot overlays roaming, operator and MCC/MNC data, and
 * hasMinimumValues with recordRfFailure decides whether the LTE fields are usable.
 */
package com.pelmelix.m2sdk.data_collection.network.cell_info.technology_strategies

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthLte

import com.pelmelix.m2sdk.business.models.CELLINFO_TYPE
import com.pelmelix.m2sdk.business.models.M2Location
import com.pelmelix.m2sdk.business.models.MNSI
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilder
import com.pelmelix.m2sdk.data_collection.network.cell_info.CellInfoType
import com.pelmelix.m2sdk.external.SDKState
import com.pelmelix.m2sdk.logger.M2SDKLogger
import com.pelmelix.m2sdk.testing.business.RfTestResult
import com.pelmelix.m2sdk.utils.NetworkUtils

/**
 * LTE CellInfo strategy for API levels 26 to 28.
 *
 * The CellIdentityLte and the CellSignalStrengthLte are taken from the
 * first LTE CellInfo of the builder's cell info list.
 */
class CellInfoStrategyLteMin26(context: Context) : CellInfoStrategy(context) {
    /**
     * Returns null when there is no network snapshot, no cell identity, no selected signal
     * strength, or the minimum check fails; otherwise it returns the save code (1 or 2) paired
     * with the finished MNSI.
     */
    override fun build(
        mnsiBuilder: MnsiBuilder,
        lastKnownLocation: M2Location?,
        secondaryMnsiBuilder: MnsiBuilder?,
        primaryMnsi: MNSI?
    ): Pair<Int, MNSI>? {
        val logger = M2SDKLogger.getLogger("MNSI")
        logger.d(
            "MNSI_BUILDER",
            "${mnsiBuilder.description} Use CellInfoStrategyLteMin26 Subscriber "
        )

        // Without a network snapshot nothing is built, even when cell info and signal strength are
        // present.
        if (mnsiBuilder.networkInfoSnapshot == null) {
            return null
        }

        // Get CellInfo from List
        val cellInfo = NetworkUtils.findCellInfo(mnsiBuilder.cellInfoList, CellInfoType.LTE)
        val serviceState = mnsiBuilder.serviceState
        var cellIdentity: CellIdentityLte?

        if (serviceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later the identity comes from the first registered NetworkRegistrationInfo
            // that carries a cell identity, and the CellInfo found above is then used only for
            // signal strength.
            cellIdentity = serviceState.networkRegistrationInfoList.find { info ->
                info.isRegistered && info.cellIdentity != null
            }?.cellIdentity as CellIdentityLte?
        } else {
            // Otherwise the identity comes from the CellInfo found for LTE; the NR and TD-SCDMA
            // branches carry a Q guard because those CellInfo classes exist only from API 29.
            cellIdentity = when {
                cellInfo is CellInfoCdma -> cellInfo.cellIdentity as CellIdentityLte
                cellInfo is CellInfoGsm -> cellInfo.cellIdentity as CellIdentityLte
                cellInfo is CellInfoLte -> cellInfo.cellIdentity
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> {
                    cellInfo.cellIdentity as CellIdentityLte
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma -> {
                    cellInfo.cellIdentity as CellIdentityLte
                }

                cellInfo is CellInfoWcdma -> cellInfo.cellIdentity as CellIdentityLte
                else -> null
            }

            // Verify the CI matches
            cellIdentity?.let {
                // When matchesServiceState rejects the identity's class name against the service
                // state, the identity is dropped, so the save block is skipped and build returns
                // null.
                if (!NetworkUtils.matchesServiceState(serviceState, it.javaClass.simpleName)) {
                    cellIdentity = null
                }
            }
        }

        // Check and Get CellSignalStrength
        val cellSignalStrength: CellSignalStrengthLte? =
            if (mnsiBuilder.cellInfoList.isNullOrEmpty())
                // With a null or empty list there is no CellInfo strength, and
                // selectSignalStrength works only with the value taken from SignalStrength below.
                null
            else {
                val cellSignalStrengthCellInfo =
                    NetworkUtils.findCellInfo(
                        mnsiBuilder.cellInfoList,
                        CellInfoType.LTE
                    )

                val strength = when {
                    cellSignalStrengthCellInfo is CellInfoCdma -> {
                        cellSignalStrengthCellInfo.cellSignalStrength as CellSignalStrengthLte
                    }

                    cellSignalStrengthCellInfo is CellInfoGsm -> {
                        cellSignalStrengthCellInfo.cellSignalStrength as CellSignalStrengthLte
                    }

                    cellSignalStrengthCellInfo is CellInfoLte -> {
                        cellSignalStrengthCellInfo.cellSignalStrength
                    }

                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && cellSignalStrengthCellInfo is CellInfoNr -> {
                        cellSignalStrengthCellInfo.cellSignalStrength as CellSignalStrengthLte
                    }

                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && cellSignalStrengthCellInfo is CellInfoTdscdma -> {
                        cellSignalStrengthCellInfo.cellSignalStrength as CellSignalStrengthLte
                    }

                    cellSignalStrengthCellInfo is CellInfoWcdma -> {
                        cellSignalStrengthCellInfo.cellSignalStrength as CellSignalStrengthLte
                    }

                    else -> {
                        null
                    }
                }

                // Verify the extracted CellIdentity value matches this CellInfoLte Instance
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && strength != null
                    && !NetworkUtils.isCellInfoCiMatch(
                        cellSignalStrengthCellInfo,
                        cellIdentity!!
                    )
                ) {
                    // On R and later a strength is dropped when isCellInfoCiMatch says its
                    // CellInfo does not belong to the chosen identity, so that signal and identity
                    // describe the same cell.
                    NetworkUtils.getLogger().d(
                        "MNSI_BUILDER",
                        "NetworkUtils getSignalStrength isCellInfoCiMatch NO MATCH cannot use CellInfo for SignalStrength"
                    )
                    null
                } else {
                    strength
                }
            }

        // Get Cell Signal Strength Lte
        val cellSignalStrengthLte = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the first LTE entry of the SignalStrength per-technology list is a
            // second candidate, taken independently of the cell info list.
            mnsiBuilder.signalStrength?.cellSignalStrengths
                ?.find { cellSignalStrength ->
                    cellSignalStrength is CellSignalStrengthLte
                } as? CellSignalStrengthLte
        } else {
            null
        }

        // Pick the signal strength to use together with its timestamp
        val signalResult = selectSignalStrength(
            cellSignalStrength,
            cellSignalStrengthLte,
            mnsiBuilder,
            secondaryMnsiBuilder
        )

        // Save result
        if (cellIdentity != null && signalResult.second != null) {
            // selectSignalStrength yields a timestamp and a strength; the timestamp is passed to
            // createMnsi and the strength, cast to LTE, feeds fillLteFields.
            val mnsiFromSignal = createMnsi(
                mnsiBuilder,
                signalResult.first,
                signalResult.second as CellSignalStrength
            )
            // The steps run innermost first: fillLteFields writes the signal and identity fields,
            // applyServiceInfo adds service data, applyLocation adds lastKnownLocation, and
            // finalizeMnsi runs last.
            val mnsi = finalizeMnsi(
                applyLocation(
                    NetworkUtils.applyServiceInfo(
                        fillLteFields(
                            mnsiFromSignal,
                            signalResult.second as CellSignalStrengthLte,
                            cellIdentity!!,
                            mnsiBuilder
                        ),
                        mnsiBuilder.cellInfoList,
                        mnsiBuilder.serviceState
                    ),
                    lastKnownLocation
                )
            )

            mnsi.cellInfoType = CELLINFO_TYPE.LTE

            // The record is stored as the primary cell MNSI before passesMinimumCheck runs, so it
            // is stored even when build then returns null.
            SDKState.getInstance().setPrimaryCellMNSI(mnsi)

            logger.d(
                "MNSI_BUILDER",
                "CellInfoStrategyLteMin26 has CI and SS"
            )
            logger.d("MNSI_BUILDER", "CellInfoStrategyLteMin26 $mnsi")
            if (passesMinimumCheck(mnsi)) {
                // 1: same cell as the primary MNSI, 2: another cell
                val canBeSaved =
                    if (CellInfoStrategy.canBeSaved(mnsi, primaryMnsi)) {
                        1
                    } else {
                        2
                    }
                logger.d(
                    "MNSI_BUILDER",
                    "CellInfoStrategyLteMin26 HAS_MIN_VALUES canBeSaved= $canBeSaved"
                )
                // A record that fails passesMinimumCheck falls through to the final null instead
                // of being returned with a code.
                return Pair(canBeSaved, mnsi)
            }
        }

        return null
    }

    /**
     * Identity and strength both come from the passed CellInfo, the timestamp is the current
     * wall-clock time, and no location, service info or primary-cell update is applied; a CellInfo
     * type not listed gives null.
     */
    override fun buildFromCellInfo(
        mnsiBuilder: MnsiBuilder,
        cellInfo: CellInfo
    ): MNSI? {
        val cellIdentityLte = when {
            cellInfo is CellInfoCdma -> cellInfo.cellIdentity as CellIdentityLte

            cellInfo is CellInfoGsm -> cellInfo.cellIdentity as CellIdentityLte

            cellInfo is CellInfoLte -> cellInfo.cellIdentity

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> {
                cellInfo.cellIdentity as CellIdentityLte
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma -> {
                cellInfo.cellIdentity as CellIdentityLte
            }

            cellInfo is CellInfoWcdma -> cellInfo.cellIdentity as CellIdentityLte

            else -> null
        }

        val cellSignalStrength = when {
            cellInfo is CellInfoCdma -> cellInfo.cellSignalStrength as CellSignalStrengthLte

            cellInfo is CellInfoGsm -> cellInfo.cellSignalStrength as CellSignalStrengthLte

            cellInfo is CellInfoLte -> cellInfo.cellSignalStrength

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> {
                cellInfo.cellSignalStrength as CellSignalStrengthLte
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma -> {
                cellInfo.cellSignalStrength as CellSignalStrengthLte
            }

            cellInfo is CellInfoWcdma -> cellInfo.cellSignalStrength as CellSignalStrengthLte

            else -> null
        }

        return if (cellIdentityLte != null && cellSignalStrength != null) {
            // createMnsi receives the current time because a lone CellInfo has no selected
            // timestamp the way build's signal result does.
            var mnsi = createMnsi(mnsiBuilder, System.currentTimeMillis(), cellSignalStrength)
            mnsi = fillLteFields(
                mnsi,
                cellSignalStrength,
                cellIdentityLte,
                mnsiBuilder
            )

            // applyCellInfo runs after fillLteFields, on the record that already holds the LTE
            // values.
            val mnsiCompleted = NetworkUtils.applyCellInfo(mnsi, cellInfo)

            // getCellConnectionStatus exists only from P (API 28), so on 26 and 27 this method
            // does not set the connection status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mnsiCompleted.cellConnectionStatus = cellInfo.getCellConnectionStatus()
            }

            mnsiCompleted.cellInfoType = CELLINFO_TYPE.LTE
            mnsiCompleted
        } else {
            null
        }
    }

    /**
     * Sources are layered in order: snapshot values only when the snapshot is usable and its phone
     * type matches, then service state roaming and operator name, then MCC/MNC from the LTE
     * CellInfo, each later source overwriting the earlier.
     */
    override fun applySnapshot(mnsi: MNSI, mnsiBuilder: MnsiBuilder): MNSI {
        val info = mnsiBuilder.networkInfoSnapshot

        if (info != null && mnsiBuilder.isSnapshotUsable() && mnsiBuilder.matchesPhoneType(
                info.phoneType
            )
        ) {
            mnsi.roaming = info.roaming
            mnsi.stateData = info.stateData
            mnsi.simState = info.simState
            mnsi.networkMcc = info.networkMcc
            mnsi.networkMnc = info.networkMnc
            mnsi.networkOperatorName = info.networkOperatorName
            mnsi.networkCountryIso = info.networkCountryIso
        }

        // The phone type needs only a matching phone type, not a usable snapshot, so it can be set
        // while the other snapshot fields are skipped.
        if (info != null && mnsiBuilder.matchesPhoneType(info.phoneType)) {
            mnsi.phoneType = info.phoneType
        }

        mnsiBuilder.serviceState?.let { serviceState ->
            mnsi.roaming = serviceState.roaming

            // If checkCallingOrSelfPermission throws a RuntimeException, the check falls back to
            // the package manager for this app's own package name.
            val permissionResult = try {
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            } catch (e: RuntimeException) {
                context.packageManager.checkPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    context.packageName
                )
            }
            // Without fine location permission the name stays as the snapshot set it, or unchanged
            // when the snapshot was skipped.
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                mnsi.networkOperatorName = serviceState.operatorAlphaLong
            }
        }

        // Take MCC and MNC from the LTE CellInfo when they are valid
        val cellInfo = NetworkUtils.findCellInfo(mnsiBuilder.cellInfoList, CellInfoType.LTE)
        val mcc_mnc = NetworkUtils.getMccMncFromCellInfo(cellInfo)

        if (NetworkUtils.isValidMccMnc(mcc_mnc)) {
            // The non-null assertions rely on isValidMccMnc having accepted both parts; toInt
            // drops leading zeros, so ("234", "05") is stored as 234 and 5.
            mnsi.networkMcc = mcc_mnc.first!!.toInt()
            mnsi.networkMnc = mcc_mnc.second!!.toInt()
        }

        return mnsi
    }

    override fun getTechnology(): CellInfoType {
        return CellInfoType.LTE
    }

    /**
     * The range is inclusive, so 26, 27 and 28 are supported and 29 is not.
     */
    override fun supportsSdk(apiVersion: Int) = apiVersion in 26..28

    /**
     * Copies the strength and identity into both the generic fields (asu, rsrp, rsrq, dbm, cid,
     * lac) and their LTE counterparts, so the two sets match unless the manufacturer correction
     * below changes them.
     */
    fun fillLteFields(
        mnsi: MNSI,
        cellSignalStrengthLte: CellSignalStrengthLte,
        cellIdentityLte: CellIdentityLte,
        mnsiBuilder: MnsiBuilder
    ): MNSI {
        mnsi.lteAsu = cellSignalStrengthLte.asuLevel
        mnsi.asu = mnsi.lteAsu

        mnsi.rsrp = cellSignalStrengthLte.rsrp
        mnsi.rsrq = cellSignalStrengthLte.rsrq
        mnsi.level = cellSignalStrengthLte.level

        // A cell level of 0 is replaced by the overall SignalStrength level, which can itself also
        // be 0.
        if (mnsi.level == 0 && mnsiBuilder.signalStrength != null) {
            mnsi.level = mnsiBuilder.signalStrength?.level
        }

        mnsi.lteRssnr = cellSignalStrengthLte.rssnr
        mnsi.lteCqi = cellSignalStrengthLte.cqi
        mnsi.lteRsrp = cellSignalStrengthLte.rsrp
        mnsi.lteRsrq = cellSignalStrengthLte.rsrq
        mnsi.dbm = cellSignalStrengthLte.dbm
        mnsi.lteDbm = cellSignalStrengthLte.dbm
        mnsi.lteSignalStrength = cellSignalStrengthLte.dbm

        val timingAdvance = cellSignalStrengthLte.timingAdvance

        // Only values in 0..1828 inclusive are kept; anything else, such as the platform's
        // Integer.MAX_VALUE for an unavailable value, is stored as null.
        mnsi.lteTimingAdvance =
            if (timingAdvance in 0..1828) {
                cellSignalStrengthLte.timingAdvance
            } else {
                null
            }

        mnsi.celltowerInfoTimestamp = NetworkUtils.getCellInfoTimestamp(mnsiBuilder)
        mnsi.lteBand = NetworkUtils.getBand(cellIdentityLte)
        mnsi.lteEarfcn = cellIdentityLte.earfcn
        mnsi.lteCi = cellIdentityLte.ci
        mnsi.ltePci = cellIdentityLte.pci
        // The tracking area code is also stored as lac and the cell identity as cid, so callers
        // reading the generic fields get LTE values.
        mnsi.lteTac = cellIdentityLte.tac
        mnsi.cid = cellIdentityLte.ci
        mnsi.lac = cellIdentityLte.tac
        mnsi.lteBandwidth = NetworkUtils.getLteBandwidth(cellIdentityLte)
        mnsi.cellIdentifier = mnsi.lteCi.toString()
        // Some Samsung devices report the dBm value multiplied by -10
        val dbmConverted = cellSignalStrengthLte.dbm / -10
        // The exact lowercase manufacturer string must match. Integer division truncates: a
        // reported dbm of 1055 gives -105, inside -140..-40, so it is used; a normal -105 gives 10
        // and the values stay as they are.
        if (Build.MANUFACTURER == "samsung" && dbmConverted >= -140 && dbmConverted <= -40) {
            mnsi.lteDbm = dbmConverted
            // RSRP takes the converted dbm value, not a converted rsrp reading.
            mnsi.lteRsrp = dbmConverted

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RSRQ gets the same scaling, for example 120 becomes -12; rssnr is copied back
                // unscaled.
                mnsi.lteRsrq = cellSignalStrengthLte.rsrq / -10
                mnsi.lteRssnr = cellSignalStrengthLte.rssnr
            }

            // The generic fields are copied again from the LTE ones so both sets carry the
            // corrected values.
            mnsi.lteSignalStrength = mnsi.lteDbm
            mnsi.rsrp = mnsi.lteRsrp
            mnsi.rsrq = mnsi.lteRsrq
            mnsi.dbm = mnsi.lteDbm
        }

        return mnsi
    }

    override fun recordRfFailure(
        testResult: RfTestResult,
        mnsi: MNSI
    ): RfTestResult {
        // A failure adds "RF_LTE" and clears passed; a pass leaves the result untouched, so an
        // earlier failure recorded in it remains.
        if (!hasMinimumValues(mnsi)) {
            testResult.failedTests.add("RF_LTE")
            testResult.passed = false
        }
        return testResult
    }

    /**
     * Every check must hold: rsrp, rsrq, dbm and ci each pass isValidValue with 3, rssnr passes
     * isValidCellSignalValue with both flags false, and dbm must also be non-null and below zero,
     * so -95 passes that part while 0 fails.
     */
    override fun hasMinimumValues(mnsi: MNSI): Boolean {
        return (
                isValidValue(this, mnsi.lteRsrp, 3) &&
                        isValidValue(this, mnsi.lteRsrq, 3) &&
                        CellInfoStrategy.isValidCellSignalValue(mnsi.lteRssnr, false, false)
                        && isValidValue(this, mnsi.lteDbm, 3)
                        && !((mnsi.lteDbm) == null || (mnsi.lteDbm)!! >= 0)
                        && isValidValue(this, mnsi.lteCi, 3)
                )
    }

}
