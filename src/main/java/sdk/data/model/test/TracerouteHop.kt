package sdk.data.model.test

/**
 * One TTL: the address that answered (null when none did) and one time per probe.
 */
data class TracerouteHop(
    val ttl: Int,
    val ip: String?,
    val pingSpeeds: List<Double>,
    val isDestinationReached: Boolean
) {
    /** A hop succeeded when some address answered it with a time. */
    val isSuccessful: Boolean
        get() = ip != null && pingSpeeds.any { it >= 0 }
}
