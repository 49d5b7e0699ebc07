/*
 * Converts an LTE cell from the telephony API into the SDK's shared cell tower record. Each
 * identity and signal value passes through the cell value mapper. Values whose getter needs a
 * newer API level stay null on older devices, and slots with no LTE counterpart, such as the NR
 * and CSI measurements, are passed as null.
 */
package io.draderia.sdk;

import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LteCellReader {
    public static final LteCellReader INSTANCE = new LteCellReader();

    private LteCellReader() {
    }

    @NotNull
    public final CellTowerInfo readLteCell(@NotNull CellInfoLte lte) {
        String operatorName;
        String operatorShortName;
        lte.getClass();
        CellIdentityLte identity = lte.getCellIdentity();
        identity.getClass();
        CellSignalStrengthLte signal = lte.getCellSignalStrength();
        signal.getClass();
        List<String> additionalPlmns = getAdditionalPlmnList(identity);
        CellValueMapper mapper = CellValueMapper.INSTANCE;
        Integer tac = mapper.mapIntegerOrNull(identity.getTac());
        Integer earfcn = mapper.mapIntegerOrNull(identity.getEarfcn());
        List<Integer> bands = getBandList(identity);
        Integer bandwidth = null;
        if (Build.VERSION.SDK_INT >= 28)
            bandwidth = mapper.mapIntegerOrNull(identity.getBandwidth());
        Integer ci = mapper.mapIntegerOrNull(identity.getCi());
        // The int cell identity is widened to Long to fit the record's cell id slot, which the NR
        // reader fills from a long value.
        Long cellId = null;
        if (ci != null) {
            cellId = Long.valueOf((long) ci.intValue());
        }
        Integer cqi = null;
        // The CQI, RSRP, RSRQ and RSSNR getters need API 26 and RSSI needs API 29; each value
        // stays null below its level.
        if (Build.VERSION.SDK_INT >= 26) {
            cqi = mapper.mapIntegerOrNull(signal.getCqi());
        }
        Integer pci = mapper.mapIntegerOrNull(identity.getPci());
        Integer rsrp = null;
        if (Build.VERSION.SDK_INT >= 26) {
            rsrp = mapper.mapIntegerOrNull(signal.getRsrp());
        }
        Integer rsrq = null;
        if (Build.VERSION.SDK_INT >= 26) {
            rsrq = mapper.mapIntegerOrNull(signal.getRsrq());
        }
        Integer rssi = null;
        if (Build.VERSION.SDK_INT >= 29) {
            rssi = mapper.mapIntegerOrNull(signal.getRssi());
        }
        Integer rssnr = null;
        if (Build.VERSION.SDK_INT >= 26) {
            rssnr = mapper.mapIntegerOrNull(signal.getRssnr());
        }
        Integer dbm = mapper.mapIntegerOrNull(signal.getDbm());
        Integer timingAdvance = mapper.mapIntegerOrNull(signal.getTimingAdvance());
        String mcc = mapper.mapMcc(identity);
        String mnc = mapper.mapMnc(identity);
        // Operator names come from API 28 CharSequence getters that may return null, so each is
        // turned into a String only when present.
        if (Build.VERSION.SDK_INT >= 28) {
            CharSequence operatorName2 = identity.getOperatorAlphaLong();
            if (operatorName2 != null) {
                operatorName = operatorName2.toString();
            } else {
                operatorName = null;
            }
        } else {
            operatorName = null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            CharSequence operatorName3 = identity.getOperatorAlphaShort();
            if (operatorName3 != null) {
                operatorShortName = operatorName3.toString();
            } else {
                operatorShortName = null;
            }
        } else {
            operatorShortName = null;
        }
        // Arguments are positional: slot three holds the channel number for each cell type, earfcn
        // here, and each null marks a slot LTE never fills.
        return new CellTowerInfo(additionalPlmns, tac, earfcn, bands, bandwidth, null, cellId, cqi, null, null, null, null, mcc, mnc, operatorName, operatorShortName, pci, null, rsrp, rsrq, rssi, rssnr, dbm, null, null, null, timingAdvance, CellType.LTE);
    }

    /**
     * Extra PLMNs need API 30; an empty set is returned as null, so callers see null both on older
     * devices and when none are reported.
     */
    private List getAdditionalPlmnList(CellIdentityLte lte) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        Set additionalPlmns = lte.getAdditionalPlmns();
        additionalPlmns.getClass();
        List result = kotlin.collections.CollectionsKt.toList(additionalPlmns);
        if (!result.isEmpty()) {
            return result;
        }
        return null;
    }

    /**
     * Unlike the PLMN list, an empty or fully filtered band array yields an empty list, so null
     * here means only a device below API 30.
     */
    private List getBandList(CellIdentityLte lte) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        int[] bands = lte.getBands();
        bands.getClass();
        Iterable iterable = kotlin.collections.ArraysKt.toList(bands);
        Collection arrayList = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Integer.MAX_VALUE marks an unavailable band
            if (((Number) next).intValue() != Integer.MAX_VALUE) {
                arrayList.add(next);
            }
        }
        return (List) arrayList;
    }
}
