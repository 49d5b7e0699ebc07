package com.pelmelix.m2sdk.data_collection.network.cell_info.technology_strategies

import android.content.Context
import android.telephony.CellInfo
import android.telephony.CellSignalStrength
import com.pelmelix.m2sdk.business.models.M2Location
import com.pelmelix.m2sdk.business.models.MNSI
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilder
import com.pelmelix.m2sdk.data_collection.network.cell_info.CellInfoType
import com.pelmelix.m2sdk.testing.business.RfTestResult
import com.pelmelix.m2sdk.utils.NetworkUtils

/**
 * Builds the MNSI record of one technology from what an MnsiBuilder collected. A strategy serves
 * the API levels supportsSdk accepts.
 */
abstract class CellInfoStrategy(@JvmField protected val context: Context) {

    /**
     * The record of the serving cell with its save state (1 or 2), or null when none can be built
     * or it lacks the minimum values.
     */
    abstract fun build(
        builder: MnsiBuilder,
        location: M2Location?,
        secondaryBuilder: MnsiBuilder?,
        currentMnsi: MNSI?
    ): Pair<Int, MNSI>?

    abstract fun hasMinimumValues(mnsi: MNSI): Boolean

    /** Network fields of the builder's snapshot and service state. */
    abstract fun applySnapshot(mnsi: MNSI, builder: MnsiBuilder): MNSI

    abstract fun getTechnology(): CellInfoType

    abstract fun supportsSdk(sdkInt: Int): Boolean

    /** Adds this technology's RF test to the result when the record fails it. */
    abstract fun recordRfFailure(result: RfTestResult, mnsi: MNSI): RfTestResult

    /** A record of any one cell of the list, serving or not. */
    abstract fun buildFromCellInfo(builder: MnsiBuilder, cellInfo: CellInfo): MNSI?

    /**
     * The strength to use and when it was read: the cell info's, taken with the cell, else the
     * SignalStrength's, taken when the builder collected.
     */
    fun selectSignalStrength(
        fromCellInfo: CellSignalStrength?,
        fromSignalStrength: CellSignalStrength?,
        builder: MnsiBuilder,
        secondaryBuilder: MnsiBuilder?
    ): Pair<Long, CellSignalStrength?> =
        if (fromCellInfo != null) {
            Pair(NetworkUtils.getCellInfoTimestamp(builder), fromCellInfo)
        } else {
            Pair(builder.collectedAt, fromSignalStrength)
        }

    /** A new record of the builder's subscription, with its network fields. */
    fun createMnsi(builder: MnsiBuilder, timestamp: Long, strength: CellSignalStrength): MNSI {
        val mnsi = MNSI()
        mnsi.subscriptionId = builder.subscriptionId
        mnsi.simSlot = builder.simSlot
        mnsi.timestamp = timestamp
        return applySnapshot(mnsi, builder)
    }

    fun applyLocation(mnsi: MNSI, location: M2Location?): MNSI {
        if (location != null) {
            mnsi.latitude = location.latitude
            mnsi.longitude = location.longitude
            mnsi.locationAccuracy = location.accuracy
        }
        return mnsi
    }

    /** Runs the RF minimum-value test of this technology on the finished record. */
    fun finalizeMnsi(mnsi: MNSI): MNSI {
        mnsi.rfTestPassed = recordRfFailure(RfTestResult(), mnsi).passed
        return mnsi
    }

    fun passesMinimumCheck(mnsi: MNSI): Boolean = hasMinimumValues(mnsi)

    companion object {
        /**
         * Whether the record is of the same cell as the current one, which it then replaces.
         */
        @JvmStatic
        fun canBeSaved(mnsi: MNSI, currentMnsi: MNSI?): Boolean =
            currentMnsi != null &&
                mnsi.cellInfoType == currentMnsi.cellInfoType &&
                mnsi.cellIdentifier == currentMnsi.cellIdentifier

        /**
         * Whether a reported value is a real reading. Bit 1 of flags rejects CellInfo.UNAVAILABLE
         * (Integer.MAX_VALUE), bit 2 Integer.MIN_VALUE; null is never valid.
         */
        @JvmStatic
        fun isValidValue(strategy: CellInfoStrategy, value: Int?, flags: Int): Boolean {
            if (value == null) return false
            if (flags and 1 != 0 && value == CellInfo.UNAVAILABLE) return false
            if (flags and 2 != 0 && value == Int.MIN_VALUE) return false
            return true
        }

        /**
         * Whether a signal value is a real reading (not null nor CellInfo.UNAVAILABLE); zero and
         * negative values are refused only when asked.
         */
        @JvmStatic
        fun isValidCellSignalValue(value: Int?, rejectZero: Boolean, rejectNegative: Boolean): Boolean {
            if (value == null || value == CellInfo.UNAVAILABLE) return false
            if (rejectZero && value == 0) return false
            if (rejectNegative && value < 0) return false
            return true
        }
    }
}
