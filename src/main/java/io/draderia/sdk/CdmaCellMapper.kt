package io.draderia.sdk

import android.os.Build
import android.telephony.CellInfoCdma

/**
 * Maps a CDMA cell to the shared cell model: the network id as area code, the base station id as
 * cell id. CDMA has no MCC or MNC.
 */
object CdmaCellMapper {
    fun map(cellInfo: CellInfoCdma): CellTowerInfo {
        val identity = cellInfo.cellIdentity
        val signal = cellInfo.cellSignalStrength
        val mapper = CellValueMapper
        return CellTowerInfo(
            areaCode = mapper.mapIntegerOrNull(identity.networkId),
            cellId = mapper.mapIntegerOrNull(identity.basestationId)?.toLong(),
            ecno = mapper.mapIntegerOrNull(signal.cdmaEcio),
            operatorName = if (Build.VERSION.SDK_INT >= 28) identity.operatorAlphaLong?.toString() else null,
            operatorShortName = if (Build.VERSION.SDK_INT >= 28) identity.operatorAlphaShort?.toString() else null,
            signalStrengthDbm = mapper.mapIntegerOrNull(signal.dbm),
            type = CellType.CDMA,
        )
    }
}
