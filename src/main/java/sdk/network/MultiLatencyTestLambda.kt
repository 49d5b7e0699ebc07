package sdk.network

import kotlinx.coroutines.CoroutineScope
import sdk.data.model.network.TraceRouteResult
import sdk.data.model.test.MultiLatencyTestResult

/**
 * Pings all resolved hosts and, when [runTraceroute] is set, traces the route to the first host.
 */
internal class MultiLatencyTestLambda(
    private val hosts: List<String>,
    private val engine: NetworkToolkit,
    private val runTraceroute: Boolean
) : suspend (CoroutineScope) -> MultiLatencyTestResult {

    override suspend fun invoke(scope: CoroutineScope): MultiLatencyTestResult {
        // The traceroute below targets the first host string as given, not this resolved address.
        val hostIp = NetworkUtils.resolveHosts(hosts)

        // Step 1: ping all hosts
        val pingResults = engine.pingClient.pingAllResolved(hostIp.address)

        // Step 2: traceroute to the first host
        val latencyResult = if (runTraceroute && hosts.isNotEmpty()) {
            // A traceroute failure gives an empty list, so the ping results are still returned.
            try {
                listOf(
                    engine.tracerouteEngine.executeTraceroute(
                        targetUrl = hosts.first()
                    )
                )
            } catch (e: Exception) {
                e.message
                emptyList<TraceRouteResult>()
            }
        } else {
            // Null means no traceroute was requested or the host list was empty; an empty list
            // means it failed.
            null
        }

        return MultiLatencyTestResult(
            resolvedIpAddress = hostIp.ipAddress,
            pingResults = pingResults,
            tracerouteResult = latencyResult
        )
    }
}
