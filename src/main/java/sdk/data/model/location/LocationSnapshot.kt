package sdk.data.model.location

/**
 * The last known fix; every field is null when no provider has reported one.
 */
data class LocationSnapshot(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracyMeters: Float? = null,
    val altitude: Double? = null,
    val provider: String? = null,
    val timestamp: Long? = null
)
