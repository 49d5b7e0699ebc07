/*
 * Builders get the application context, so a builder stored in state never holds an activity
 * context.
 */
package com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies

import android.content.Context

object MnsiBuilderFactory {
    @JvmStatic
    fun create(context: Context, subscriptionId: Int, simSlot: Int): MnsiBuilder =
        MnsiBuilder(context.applicationContext, subscriptionId, simSlot)
}
