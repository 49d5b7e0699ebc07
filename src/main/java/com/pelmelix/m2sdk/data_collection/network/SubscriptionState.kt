package com.pelmelix.m2sdk.data_collection.network

import android.content.Context
import android.util.SparseArray
import com.pelmelix.m2sdk.business.models.MNSI
import com.pelmelix.m2sdk.data_collection.mnsi_builder_strategies.MnsiBuilder

/**
 * The active subscriptions: a builder for each, and the last record built for each, both keyed by
 * subscription id.
 */
class SubscriptionState(@JvmField val context: Context) {
    @JvmField
    val builders: SparseArray<MnsiBuilder> = SparseArray()

    @JvmField
    val records: SparseArray<MNSI> = SparseArray()
}
