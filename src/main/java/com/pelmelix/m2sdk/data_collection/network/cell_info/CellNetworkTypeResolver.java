/*
 * Maps Android telephony objects to a CellInfoType by testing their runtime class. It can work
 * from the registered cell identity of a ServiceState, from a CellInfo, or from a
 * CellSignalStrength. All three methods test in the same order: LTE, CDMA, GSM, WCDMA, TDSCDMA,
 * then NR. Each returns null when no class matches, including for a null argument, so callers must
 * handle a null type. Only the CellInfo and signal variants check the SDK level before testing
 * TDSCDMA and NR.
 */
package com.pelmelix.m2sdk.data_collection.network.cell_info;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;

import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;

import java.util.Iterator;

public final class CellNetworkTypeResolver {

    public static CellInfoType getNetworkTypeFromService(ServiceState service) {
        // Stays null unless a registered entry with a non-null identity is found. A null identity
        // makes every instanceof test below false, so the method then returns null.
        CellIdentity cellIdentity = null;
        if (service != null) {
            Iterable registrationInfos = service.getNetworkRegistrationInfoList();
            if (registrationInfos != null) {
                Iterator it = registrationInfos.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    NetworkRegistrationInfo registrationInfo = (NetworkRegistrationInfo) it.next();
                    // Only the first registered entry that has an identity is used. Later entries
                    // are ignored even if their technology differs.
                    if (registrationInfo.isRegistered() && registrationInfo.getCellIdentity() != null) {
                        cellIdentity = registrationInfo.getCellIdentity();
                        break;
                    }
                }
            }
        }
        if (cellIdentity instanceof CellIdentityLte) {
            return CellInfoType.LTE;
        } else if (cellIdentity instanceof CellIdentityCdma) {
            return CellInfoType.CDMA;
        } else if (cellIdentity instanceof CellIdentityGsm) {
            return CellInfoType.GSM;
        } else if (cellIdentity instanceof CellIdentityWcdma) {
            return CellInfoType.WCDMA;
        } else if (cellIdentity instanceof CellIdentityTdscdma) {
            return CellInfoType.TDSCDMA;
        } else if (cellIdentity instanceof CellIdentityNr) {
            return CellInfoType.NR;
        }
        return null;
    }

    public static CellInfoType getNetworkTypeFromCellInfo(CellInfo cellInfo) {
        if (cellInfo instanceof CellInfoLte) {
            return CellInfoType.LTE;
        } else if (cellInfo instanceof CellInfoCdma) {
            return CellInfoType.CDMA;
        } else if (cellInfo instanceof CellInfoGsm) {
            return CellInfoType.GSM;
        } else if (cellInfo instanceof CellInfoWcdma) {
            return CellInfoType.WCDMA;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (cellInfo instanceof CellInfoTdscdma) {
                return CellInfoType.TDSCDMA;
            } else if (cellInfo instanceof CellInfoNr) {
                return CellInfoType.NR;
            }
        }
        return null;
    }

    public static CellInfoType getNetworkTypeFromSignal(CellSignalStrength cellSignalStrength) {
        if (cellSignalStrength instanceof CellSignalStrengthLte) {
            return CellInfoType.LTE;
        } else if (cellSignalStrength instanceof CellSignalStrengthCdma) {
            return CellInfoType.CDMA;
        } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
            return CellInfoType.GSM;
        } else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
            return CellInfoType.WCDMA;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellSignalStrength instanceof CellSignalStrengthTdscdma) {
            return CellInfoType.TDSCDMA;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellSignalStrength instanceof CellSignalStrengthNr) {
            return CellInfoType.NR;
        } else {
            return null;
        }
    }
}
