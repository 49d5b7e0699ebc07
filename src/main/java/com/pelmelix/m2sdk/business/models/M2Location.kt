package com.pelmelix.m2sdk.business.models

/**
 * The last known device location that a record is tagged with.
 */
data class M2Location(val latitude: Double, val longitude: Double, val accuracy: Float?)
