package com.pelmelix.m2sdk.business.models

/**
 * One SIM slot as the SDK remembers it: the subscription that was active in it.
 */
data class SimSlot(val subscriptionId: Int, val slotIndex: Int)
