package sdk.data.model.test

import sdk.data.model.network.TraceRouteResult
import sdk.network.data.remote.ping.PingResult

/**
 * tracerouteResult is null when no traceroute was asked for, and empty when it failed.
 */
data class MultiLatencyTestResult(
    val resolvedIpAddress: String,
    val pingResults: List<PingResult>,
    val tracerouteResult: List<TraceRouteResult>?
)
