/*
 * Converts a 5G NR cell into the shared cell tower record. The generic identity and signal objects
 * are cast to their NR types and values go through the cell value mapper, with the CSI
 * measurements read only from API 31. SS measurements fill their own slots, while the LTE-only
 * fields stay null.
 */
package io.draderia.sdk;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthNr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class NrCellReader {
    public static final NrCellReader INSTANCE = new NrCellReader();

    private NrCellReader() {
    }

    @NotNull
    public final CellTowerInfo readNrCell(@NotNull CellInfoNr cell) {
        String operatorName;
        String operatorShortName;
        cell.getClass();
        CellIdentity baseIdentity = cell.getCellIdentity();
        baseIdentity.getClass();
        // The base getters return the generic CellIdentity and CellSignalStrength types, so these
        // casts are needed to reach the NR-specific getters.
        CellIdentityNr identity2 = (CellIdentityNr) baseIdentity;
        CellSignalStrength baseSignal = cell.getCellSignalStrength();
        baseSignal.getClass();
        CellSignalStrengthNr signal2 = (CellSignalStrengthNr) baseSignal;
        List<String> additionalPlmns = getAdditionalPlmnList(identity2);
        CellValueMapper mapper = CellValueMapper.INSTANCE;
        Integer tac = mapper.mapIntegerOrNull(identity2.getTac());
        Integer nrarfcn = mapper.mapIntegerOrNull(identity2.getNrarfcn());
        List<Integer> bands = getBandList(identity2);
        // The NCI is a long, so it goes through the long mapper rather than the int mapper that
        // the LTE and WCDMA readers use for cell identities.
        Long cellId = mapper.mapLongOrNull(identity2.getNci());
        Integer csiRsrp = null;
        if (Build.VERSION.SDK_INT >= 31)
            csiRsrp = mapper.mapIntegerOrNull(signal2.getCsiRsrp());
        Integer csiRsrq = null;
        if (Build.VERSION.SDK_INT >= 31)
            csiRsrq = mapper.mapIntegerOrNull(signal2.getCsiRsrq());
        Integer csiSinr = null;
        if (Build.VERSION.SDK_INT >= 31)
            csiSinr = mapper.mapIntegerOrNull(signal2.getCsiSinr());
        // Unlike the LTE and WCDMA readers, MCC and MNC are taken as raw strings without the
        // mapper, and the operator names below have no API level check.
        String mcc = identity2.getMccString();
        String mnc = identity2.getMncString();
        CharSequence operatorName2 = identity2.getOperatorAlphaLong();
        if (operatorName2 != null) {
            operatorName = operatorName2.toString();
        } else {
            operatorName = null;
        }
        CharSequence operatorName3 = identity2.getOperatorAlphaShort();
        if (operatorName3 != null) {
            operatorShortName = operatorName3.toString();
        } else {
            operatorShortName = null;
        }
        Integer pci = mapper.mapIntegerOrNull(identity2.getPci());
        Integer dbm = mapper.mapIntegerOrNull(signal2.getDbm());
        Integer ssRsrp = mapper.mapIntegerOrNull(signal2.getSsRsrp());
        Integer ssRsrq = mapper.mapIntegerOrNull(signal2.getSsRsrq());
        Integer sinr = mapper.mapIntegerOrNull(signal2.getSsSinr());
        // Slot three holds the NR channel number, and the SS RSRP, RSRQ and SINR fill the slots
        // after dbm that the LTE reader leaves null.
        return new CellTowerInfo(additionalPlmns, tac, nrarfcn, bands, null, null, cellId, null, csiRsrp, csiRsrq, csiSinr, null, mcc, mnc, operatorName, operatorShortName, pci, null, null, null, null, null, dbm, ssRsrp, ssRsrq, sinr, null, CellType.NR);
    }

    /**
     * Returns null below API 30 or when no extra PLMNs are reported, whereas an empty band list
     * comes back as an empty list.
     */
    private List<String> getAdditionalPlmnList(CellIdentityNr cell) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        Set<String> additionalPlmns = cell.getAdditionalPlmns();
        additionalPlmns.getClass();
        List<String> plmns = kotlin.collections.CollectionsKt.toList(additionalPlmns);
        if (!plmns.isEmpty()) {
            return plmns;
        }
        return null;
    }

    /**
     * Mirrors the LTE band reader: null below API 30, otherwise the filtered list, which may be
     * empty.
     */
    private List<Integer> getBandList(CellIdentityNr cell) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        int[] bands = cell.getBands();
        bands.getClass();
        Iterable iterable = kotlin.collections.ArraysKt.toList(bands);
        Collection destination = new ArrayList<>();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // Integer.MAX_VALUE marks an unavailable band
            if (((Number) element).intValue() != Integer.MAX_VALUE) {
                destination.add(element);
            }
        }
        return (List<Integer>) destination;
    }
}
