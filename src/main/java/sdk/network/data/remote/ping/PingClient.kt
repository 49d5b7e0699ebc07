package sdk.network.data.remote.ping

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.math.abs

/**
 * A target's TCP latency: times in ms of the connects that succeeded, jitter as the mean change
 * between consecutive times. avgMs is -1 when none succeeded.
 */
data class PingResult(
    val target: String,
    val success: Boolean,
    val avgMs: Long,
    val minMs: Long,
    val maxMs: Long,
    val jitterMs: Long,
    val sent: Int,
    val received: Int
)

/**
 * Latency as the time of a TCP connect (no ICMP, which needs privileges).
 */
class PingClient {

    companion object {
        /** The port probed: the system property sdk.network.latency.port, 443 by default. */
        @JvmStatic
        val DEFAULT_PORT: Int
            get() = Integer.getInteger("sdk.network.latency.port", 443)
    }

    fun pingAll(targets: List<String>, port: Int, count: Int, timeoutMs: Int): List<PingResult> {
        return targets.map { target -> ping(target, port, count, timeoutMs) }
    }

    /** Probes every address [address] resolves to. */
    fun pingAllResolved(address: String): List<PingResult> {
        val targets = InetAddress.getAllByName(address).mapNotNull { it.hostAddress }
        return pingAll(targets, DEFAULT_PORT, 5, 2000)
    }

    private fun ping(target: String, port: Int, count: Int, timeoutMs: Int): PingResult {
        val times = ArrayList<Long>()
        repeat(count) {
            val start = System.nanoTime()
            try {
                Socket().use { socket ->
                    socket.tcpNoDelay = true
                    socket.connect(InetSocketAddress(target, port), timeoutMs)
                }
                times += (System.nanoTime() - start) / 1_000_000
            } catch (e: Exception) {
                // A failed connect counts as a lost probe
            }
        }
        if (times.isEmpty()) {
            return PingResult(target, false, -1, -1, -1, 0, count, 0)
        }
        val jitter = if (times.size < 2) 0L else times.zipWithNext { a, b -> abs(b - a) }.average().toLong()
        return PingResult(target, true, times.average().toLong(), times.min(), times.max(), jitter, count, times.size)
    }
}
