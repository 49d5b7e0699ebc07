package com.pelmelix.m2sdk.data_collection.network

import android.content.Context
import android.os.Build
import com.pelmelix.m2sdk.data_collection.network.cell_info.CellNetworkTypeResolver
import com.pelmelix.m2sdk.data_collection.network.cell_info.SubscriptionHelper
import com.pelmelix.m2sdk.data_collection.network.cell_info.technology_strategies.CellInfoStrategy
import com.pelmelix.m2sdk.data_collection.network.cell_info.technology_strategies.CellInfoStrategyLteMin26
import com.pelmelix.m2sdk.data_collection.network.cell_info.technology_strategies.GsmMin29Strategy
import com.pelmelix.m2sdk.external.SDKState
import com.pelmelix.m2sdk.logger.M2SDKLogger

/**
 * Keeps a signal record per active SIM: SimSlotChangeListener rebuilds the builders when the SIMs
 * change, and update() collects each subscription's telephony state and builds its record with the
 * strategy of the technology it is served on.
 */
class SubscriptionController(context: Context) {

    @JvmField
    val contextLazy: Lazy<Context> = lazy { context.applicationContext }

    @JvmField
    val stateLazy: Lazy<SubscriptionState> = lazy { SubscriptionState(contextLazy.value) }

    private val strategies: List<CellInfoStrategy> by lazy {
        listOf(GsmMin29Strategy(contextLazy.value), CellInfoStrategyLteMin26(contextLazy.value))
    }

    fun update() {
        val state = stateLazy.value
        val logger = M2SDKLogger.getLogger("MNSI")
        for (i in 0 until state.builders.size()) {
            val builder = state.builders.valueAt(i)
            builder.collect()
            val type = CellNetworkTypeResolver.getNetworkTypeFromService(builder.serviceState)
                ?: builder.cellInfoList?.firstOrNull()?.let { CellNetworkTypeResolver.getNetworkTypeFromCellInfo(it) }
            val strategy = strategies.firstOrNull {
                it.getTechnology() == type && it.supportsSdk(Build.VERSION.SDK_INT)
            }
            if (strategy == null) {
                logger.d("MNSI_BUILDER", "${builder.description} no strategy for $type")
                continue
            }
            val secondary = (0 until state.builders.size())
                .map { state.builders.valueAt(it) }
                .firstOrNull { it !== builder }
            val result = strategy.build(builder, null, secondary, state.records.get(builder.subscriptionId))
            if (result != null) {
                state.records.put(builder.subscriptionId, result.second)
            }
        }
    }

    companion object {
        /**
         * Whether the builders must be rebuilt: none exist yet, or the SIMs in the slots differ
         * from the ones last seen.
         */
        @JvmStatic
        fun shouldUpdate(controller: SubscriptionController): Boolean {
            val state = controller.stateLazy.value
            return state.builders.size() == 0 ||
                SubscriptionHelper.getSimSlots(controller.contextLazy.value) != SDKState.getInstance().simSlots
        }
    }
}
