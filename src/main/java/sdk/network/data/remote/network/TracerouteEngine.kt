package sdk.network.data.remote.network

import java.net.InetAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.data.model.network.TraceRouteResult
import sdk.data.model.test.TracerouteHop
import sdk.network.ProbeResult
import sdk.network.TracerouteLambda

/**
 * Traceroute with the system's ping: one echo request per probe with a limited TTL. The address
 * that answers (a router whose TTL ran out, or the destination) and the reply time come from ping's
 * output. ping and ping6 are looked up in the directory of the system property
 * sdk.network.ping.dir, /system/bin by default.
 */
class TracerouteEngine {

    private val fromPattern = Regex("[Ff]rom (\\S+?):?\\s")
    private val timePattern = Regex("time[=<]([0-9.]+)")

    suspend fun executeTraceroute(
        targetUrl: String,
        pingsPerHop: Int = 3,
        packetSize: Int = 56,
        onHop: ((TracerouteHop) -> Unit)? = null
    ): TraceRouteResult = withContext(Dispatchers.IO) {
        // A URL is traced to its host, a bare host name or address as it is.
        val hostname = runCatching { URI(targetUrl).host }.getOrNull() ?: targetUrl
        TracerouteLambda(hostname, pingsPerHop, onHop, this@TracerouteEngine, packetSize).invoke(this)
    }

    /**
     * responseTimeMs is -1 when no reply came or the reply had no time (a router's time-exceeded).
     */
    fun performSinglePing(destinationAddress: String, ttl: Int, packetSize: Int, isIPv6: Boolean): ProbeResult {
        val dir = System.getProperty("sdk.network.ping.dir", "/system/bin")
        val command = listOf(
            "$dir/" + (if (isIPv6) "ping6" else "ping"),
            "-n", "-c", "1", "-W", "1", "-t", ttl.toString(), "-s", packetSize.toString(), destinationAddress
        )
        return try {
            val process = ProcessBuilder(command).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().use { it.readText() }
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroy()
            val ip = fromPattern.find(output)?.groupValues?.get(1)
            val time = timePattern.find(output)?.groupValues?.get(1)?.toDoubleOrNull() ?: -1.0
            ProbeResult(ip, time)
        } catch (e: Exception) {
            ProbeResult(null, -1.0)
        }
    }

    /** Whether [hopIp] is the destination's address (compared as addresses, not as strings). */
    fun isDestinationReached(destination: String, hopIp: String?): Boolean {
        return try {
            InetAddress.getByName(destination) == InetAddress.getByName(hopIp)
        } catch (e: Exception) {
            destination == hopIp
        }
    }
}
