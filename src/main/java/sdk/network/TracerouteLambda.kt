package sdk.network

import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import sdk.data.model.network.TraceRouteResult
import sdk.data.model.test.TracerouteHop
import sdk.network.data.remote.network.TracerouteEngine

/**
 * Traces the route to [hostname] with TTLs 1 to 30, sending [pingsPerHop] probes per TTL
 * and reporting every hop to [onHop].
 */
internal class TracerouteLambda(
    private val hostname: String,
    private val pingsPerHop: Int,
    private val onHop: ((TracerouteHop) -> Unit)?,
    private val engine: TracerouteEngine,
    private val packetSize: Int
) : suspend (CoroutineScope) -> TraceRouteResult {

    override suspend fun invoke(scope: CoroutineScope): TraceRouteResult {
        val hops = mutableListOf<TracerouteHop>()

        // If resolution fails, probes go to the raw hostname and resolvedIpAddress in the result
        // is null.
        val address = try {
            InetAddress.getByName(hostname)
        } catch (e: Exception) {
            null
        }
        val resolvedDestination = address?.hostAddress ?: hostname
        // This is false when resolution failed, so those probes are sent as non-IPv6.
        val isIPv6 = address is Inet6Address

        // Stops after TTL 30 even if the destination was never confirmed.
        for (ttl in 1..30) {
            scope.ensureActive()

            val pingSpeedList = mutableListOf<Double>()
            var currentHopIp: String? = null

            // A pingsPerHop of zero or less gives each hop an empty timing list and a null ip.
            repeat(pingsPerHop) {
                scope.ensureActive()

                val result = engine.performSinglePing(
                    destinationAddress = resolvedDestination,
                    ttl = ttl,
                    packetSize = packetSize,
                    isIPv6 = isIPv6
                )

                // Keeps the last non-null reply address across this TTL's probes.
                currentHopIp = result.ipAddress ?: currentHopIp

                val speed = result.responseTimeMs
                if (speed >= 0) {
                    pingSpeedList.add(speed)
                } else {
                    // No reply at this TTL: record the time of a probe sent with TTL 32 instead
                    val finalPing = engine.performSinglePing(
                        destinationAddress = resolvedDestination,
                        ttl = 32,
                        packetSize = packetSize,
                        isIPv6 = isIPv6
                    )
                    pingSpeedList.add(finalPing.responseTimeMs)
                }
            }

            // A hop is marked as reached only when the engine confirms its reply address is the
            // destination; whether to stop is decided below.
            val hasValidIp = currentHopIp != null
            val reached = currentHopIp != null && engine.isDestinationReached(resolvedDestination, currentHopIp)

            val hop = TracerouteHop(
                ttl = ttl,
                ip = if (hasValidIp) currentHopIp else null,
                pingSpeeds = pingSpeedList,
                isDestinationReached = reached
            )

            hops.add(hop)
            onHop?.invoke(hop)

            // Breaks only when the hop succeeded and the engine confirms that its address is the
            // destination.
            if (hop.isSuccessful && reached) {
                break
            }
        }

        return TraceRouteResult(
            hostname = hostname,
            resolvedIpAddress = if (address != null) resolvedDestination else null,
            hops = hops
        )
    }
}
