/*
 * Implements TelephonyManager.CellInfoCallback with an onCellInfo that does nothing, so every
 * delivered cell list is discarded.
 */
package com.pelmelix.m2sdk.data_collection.network;

import android.telephony.TelephonyManager;

import java.util.List;

public final class EmptyCellInfoCallback extends TelephonyManager.CellInfoCallback {
    @Override
    public void onCellInfo(List list) {
        // Cell info updates are ignored.
    }
}
