package com.pelmelix.m2sdk.business.models

/**
 * A subscription id and the SIM slot it sits in; Integer.MAX_VALUE marks either as unknown.
 */
data class SubInfo(val id: Int, val simSlot: Int)
