/*
 * Converts a TD-SCDMA CellInfo into a CellTowerInfo tagged CellType.TD_SCDMA. It reads the cell
 * identity and signal strength and passes each raw int through CellValueMapper.valueOrNull. The
 * cid is widened to Long, the MCC and MNC strings and operator names are copied, and every slot
 * with no TD-SCDMA counterpart is null.
 */
package io.draderia.sdk;

import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthTdscdma;

public final class TdscdmaCellMapper {
    public static final TdscdmaCellMapper INSTANCE = new TdscdmaCellMapper();

    private TdscdmaCellMapper() {
    }

    /**
     * CellularInfoFactory calls this only on API 29 and above.
     */
    public CellTowerInfo map(CellInfoTdscdma cellInfo) {
        final CellIdentityTdscdma identity = cellInfo.getCellIdentity();
        final CellSignalStrengthTdscdma signalStrength = cellInfo.getCellSignalStrength();
        final CellValueMapper valueMapper = CellValueMapper.INSTANCE;
        final Integer cid = valueMapper.valueOrNull(identity.getCid());
        final CharSequence operatorAlphaLong = identity.getOperatorAlphaLong();
        final CharSequence operatorAlphaShort = identity.getOperatorAlphaShort();
        // Arguments are positional: LAC, UARFCN, cid, MCC, MNC, operator names, CPID, RSCP and dBm
        // each sit in a fixed slot. Reordering them would silently mislabel values.
        return new CellTowerInfo(null, valueMapper.valueOrNull(
                identity.getLac()), valueMapper.valueOrNull(
                identity.getUarfcn()), null, null, null,
                cid != null ? Long.valueOf(cid.intValue()) : null, null, null, null, null, null,
                identity.getMccString(), identity.getMncString(),
                operatorAlphaLong != null ? operatorAlphaLong.toString() : null,
                operatorAlphaShort != null ? operatorAlphaShort.toString() : null, valueMapper.valueOrNull(
                identity.getCpid()), valueMapper.valueOrNull(
                signalStrength.getRscp()), null, null, null, null, valueMapper.valueOrNull(
                signalStrength.getDbm()), null, null, null, null, CellType.TD_SCDMA);
    }
}
