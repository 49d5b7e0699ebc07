package com.pelmelix.m2sdk.external

import com.pelmelix.m2sdk.business.models.MNSI
import com.pelmelix.m2sdk.business.models.SimSlot

/**
 * The SDK's process-wide state: the SIM slots last seen and the record of the primary (serving)
 * cell that a strategy built last.
 */
class SDKState private constructor() {

    @get:JvmName("getSimSlots\$m2sdk_release")
    @set:JvmName("setSimSlots\$m2sdk_release")
    internal var simSlots: ArrayList<SimSlot> = ArrayList()

    var primaryCellMNSI: MNSI? = null
        private set

    @JvmName("setPrimaryCellMNSI\$m2sdk_release")
    internal fun setPrimaryCellMNSI(mnsi: MNSI) {
        primaryCellMNSI = mnsi
    }

    companion object {
        private val instance = SDKState()

        fun getInstance(): SDKState = instance
    }
}
