package sdk.data.model.network

import sdk.data.model.test.TracerouteHop

/**
 * resolvedIpAddress is null when the host name did not resolve.
 */
data class TraceRouteResult(
    val hostname: String,
    val resolvedIpAddress: String?,
    val hops: List<TracerouteHop>
)
