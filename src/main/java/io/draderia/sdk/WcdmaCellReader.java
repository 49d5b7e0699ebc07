/*
 * Converts a WCDMA cell into the shared cell tower record, filling only the fields that exist for
 * this technology and leaving the LTE and NR slots null. Values go through the cell value mapper;
 * Ec/No needs API 30 and the operator names need API 28.
 */
package io.draderia.sdk;

import android.os.Build;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;

import org.jetbrains.annotations.NotNull;

public final class WcdmaCellReader {
    public static final WcdmaCellReader INSTANCE = new WcdmaCellReader();

    private WcdmaCellReader() {
    }

    @NotNull
    public final CellTowerInfo readWcdmaCell(@NotNull CellInfoWcdma cell) {
        CharSequence operatorName;
        CharSequence operatorShortName;
        cell.getClass();
        CellIdentityWcdma identity = cell.getCellIdentity();
        identity.getClass();
        CellSignalStrengthWcdma strength = cell.getCellSignalStrength();
        strength.getClass();
        CellValueMapper mapper = CellValueMapper.INSTANCE;
        Integer lac = mapper.mapIntegerOrNull(identity.getLac());
        Integer uarfcn = mapper.mapIntegerOrNull(identity.getUarfcn());
        Integer cellId = mapper.mapIntegerOrNull(identity.getCid());
        // The int cell identity is widened to Long to fit the record's cell id slot and stays null
        // when the mapper yields null.
        Long longCellId = null;
        if (cellId != null) {
            longCellId = Long.valueOf((long) cellId.intValue());
        }
        Integer ec = null;
        if (Build.VERSION.SDK_INT >= 30)
            ec = mapper.mapIntegerOrNull(strength.getEcNo());
        Integer psc = mapper.mapIntegerOrNull(identity.getPsc());
        Integer dbm = mapper.mapIntegerOrNull(strength.getDbm());
        String mcc = mapper.mapMcc(identity);
        String mnc = mapper.mapMnc(identity);
        if (Build.VERSION.SDK_INT >= 28) {
            operatorName = identity.getOperatorAlphaLong();
        } else {
            operatorName = null;
        }
        String operator = operatorName == null ? null : operatorName.toString();
        if (Build.VERSION.SDK_INT >= 28) {
            operatorShortName = identity.getOperatorAlphaShort();
        } else {
            operatorShortName = null;
        }
        String operatorShort = operatorShortName != null ? operatorShortName.toString() : null;
        // LAC goes into the slot LTE and NR use for TAC, UARFCN into the channel slot and PSC into
        // the slot that holds PCI for the other readers, while Ec/No takes a slot both of them
        // leave null.
        return new CellTowerInfo(null, lac, uarfcn, null, null, null, longCellId, null, null, null, null, ec, mcc, mnc, operator, operatorShort, psc, null, null, null, null, null, dbm, null, null, null, null, CellType.WCDMA);
    }
}
