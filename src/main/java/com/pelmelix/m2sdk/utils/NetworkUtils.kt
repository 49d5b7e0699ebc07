package com.pelmelix.m2sdk.utils

import android.os.Build
import android.telephony.CellIdentity
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.ServiceState
import com.pelmelix.m2sdk.business.models.MNSI
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilder
import com.pelmelix.m2sdk.data_collection.network.cell_info.CellInfoType
import com.pelmelix.m2sdk.data_collection.network.cell_info.CellNetworkTypeResolver
import com.pelmelix.m2sdk.logger.M2SDKLogger

/**
 * Helpers the cell info strategies share for reading cells, service state and MCC/MNC.
 */
object NetworkUtils {

    @JvmStatic
    fun getLogger(): M2SDKLogger = M2SDKLogger.getLogger("MNSI")

    /** The first cell of the list of the given technology, or null. */
    @JvmStatic
    fun findCellInfo(cellInfos: List<CellInfo>?, type: CellInfoType): CellInfo? =
        cellInfos?.firstOrNull { CellNetworkTypeResolver.getNetworkTypeFromCellInfo(it) == type }

    /**
     * Whether the service state serves on a cell identity of this class (its simple name). With no
     * service state, or none of its registrations carrying an identity, nothing contradicts it.
     */
    @JvmStatic
    fun matchesServiceState(serviceState: ServiceState?, identityClassName: String): Boolean {
        if (serviceState == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return true
        val identities = serviceState.networkRegistrationInfoList
            .filter { it.isRegistered }
            .mapNotNull { it.cellIdentity }
        return identities.isEmpty() || identities.any { it.javaClass.simpleName == identityClassName }
    }

    /** Whether the cell info describes the very cell of this identity. */
    @JvmStatic
    fun isCellInfoCiMatch(cellInfo: CellInfo?, cellIdentity: CellIdentity): Boolean =
        cellInfo != null && cellInfo.cellIdentity == cellIdentity

    /** The service state and the number of cells seen. */
    @JvmStatic
    fun applyServiceInfo(mnsi: MNSI, cellInfos: List<CellInfo>?, serviceState: ServiceState?): MNSI {
        if (serviceState != null) {
            mnsi.serviceState = serviceState.state
        }
        if (cellInfos != null) {
            mnsi.visibleCells = cellInfos.size
        }
        return mnsi
    }

    /** MCC and MNC of the registered cell of the service state. */
    @JvmStatic
    fun getMccMncFromServiceState(serviceState: ServiceState?): Pair<String?, String?>? {
        if (serviceState == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val identity = serviceState.networkRegistrationInfoList
            .firstOrNull { it.isRegistered && it.cellIdentity != null }?.cellIdentity ?: return null
        return Pair(identity.mccString, identity.mncString)
    }

    /** MCC and MNC of the cell, both null when unknown. */
    @JvmStatic
    fun getMccMncFromCellInfo(cellInfo: CellInfo?): Pair<String?, String?> {
        if (cellInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return Pair(null, null)
        // CellInfo.getCellIdentity is API 30; each technology's own getter is older.
        val identity = when (cellInfo) {
            is CellInfoLte -> cellInfo.cellIdentity
            is CellInfoGsm -> cellInfo.cellIdentity
            is CellInfoWcdma -> cellInfo.cellIdentity
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) cellInfo.cellIdentity else return Pair(null, null)
        }
        return Pair(identity.mccString, identity.mncString)
    }

    /** A three-digit MCC other than 000 and a two- or three-digit MNC. */
    @JvmStatic
    fun isValidMccMnc(mccMnc: Pair<String?, String?>?): Boolean {
        val mcc = mccMnc?.first ?: return false
        val mnc = mccMnc.second ?: return false
        return mcc.length == 3 && mcc.all { it.isDigit() } && mcc != "000" &&
            mnc.length in 2..3 && mnc.all { it.isDigit() }
    }

    /** When the serving cell's info was taken, or when the builder collected. */
    @JvmStatic
    fun getCellInfoTimestamp(builder: MnsiBuilder): Long {
        val cell = builder.cellInfoList?.firstOrNull()
        return if (cell != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cell.timestampMillis
        } else {
            builder.collectedAt
        }
    }

    /** What the cell info itself says: registered and its connection status. */
    @JvmStatic
    fun applyCellInfo(mnsi: MNSI, cellInfo: CellInfo): MNSI {
        mnsi.registered = cellInfo.isRegistered
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mnsi.cellConnectionStatus = cellInfo.cellConnectionStatus
        }
        return mnsi
    }

    /** The first band the LTE cell is on, or null before API 30 or when it reports none. */
    @JvmStatic
    fun getBand(cellIdentity: CellIdentityLte): Int? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) cellIdentity.bands.firstOrNull() else null

    /** The LTE cell's bandwidth in kHz, or null when unavailable. */
    @JvmStatic
    fun getLteBandwidth(cellIdentityLte: CellIdentityLte): Int? =
        cellIdentityLte.bandwidth.takeIf { it != CellInfo.UNAVAILABLE }
}
