/*
 * Converts a platform GSM cell into a CellTowerInfo: values the modem left unreported become null
 * through CellValueMapper, and getters gated on a newer API level than the running one are skipped
 * as null.
 */
package io.draderia.sdk

import android.os.Build
import android.telephony.CellInfoGsm

/**
 * Maps a GSM cell to the shared cell model. Only the fields this technology provides are set.
 */
object GsmCellMapper {
    /**
     * Fields not named in the constructor call keep CellTowerInfo's defaults.
     */
    fun map(cellInfo: CellInfoGsm): CellTowerInfo {
        val identity = cellInfo.cellIdentity
        val signal = cellInfo.cellSignalStrength
        val mapper = CellValueMapper
        // Each version gate skips a getter below its API level: operator names at 28, additional
        // PLMNs and RSSI at 30, timing advance at 26; an empty PLMN set is sent as null, not as an
        // empty list.
        return CellTowerInfo(
            additionalPlmns = if (Build.VERSION.SDK_INT >= 30) identity.additionalPlmns.toList().ifEmpty { null } else null,
            areaCode = mapper.mapIntegerOrNull(identity.lac),
            arfcn = mapper.mapIntegerOrNull(identity.arfcn),
            bitErrorRate = mapper.mapIntegerOrNull(signal.bitErrorRate),
            cellId = mapper.mapIntegerOrNull(identity.cid)?.toLong(),
            mcc = mapper.mapMcc(identity),
            mnc = mapper.mapMnc(identity),
            operatorName = if (Build.VERSION.SDK_INT >= 28) identity.operatorAlphaLong?.toString() else null,
            operatorShortName = if (Build.VERSION.SDK_INT >= 28) identity.operatorAlphaShort?.toString() else null,
            physicalId = mapper.mapIntegerOrNull(identity.bsic),
            rssi = if (Build.VERSION.SDK_INT >= 30) mapper.mapIntegerOrNull(signal.rssi) else null,
            signalStrengthDbm = mapper.mapIntegerOrNull(signal.dbm),
            timingAdvance = if (Build.VERSION.SDK_INT >= 26) mapper.mapIntegerOrNull(signal.timingAdvance) else null,
            type = CellType.GSM,
        )
    }
}
