package io.draderia.sdk

import android.os.SystemClock
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * A plain SNTP client (RFC 4330). The servers are a setting: the system property
 * [SERVERS_PROPERTY], a comma-separated list of host or host:port (port 123 when none is given).
 * The SDK names no server of its own, so without the setting no time is synced.
 */
internal object SntpClient {
    const val SERVERS_PROPERTY = "io.draderia.sdk.sntpServers"

    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 3000
    private const val PACKET_SIZE = 48

    // Seconds from the NTP epoch (1900) to the Unix epoch (1970).
    private const val EPOCH_OFFSET_SECONDS = 2_208_988_800L

    /**
     * Asks each server in turn and returns the first valid answer. When none answers, the last
     * error is thrown.
     */
    fun queryFirstAvailable(): SntpResult {
        val servers = System.getProperty(SERVERS_PROPERTY).orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        var lastError: Throwable = IllegalStateException("No SNTP server set")
        for (server in servers) {
            try {
                return query(server)
            } catch (e: Exception) {
                DraderiaLog.d("SntpClient: $server failed", e)
                lastError = e
            }
        }
        throw lastError
    }

    private fun query(server: String): SntpResult {
        // One colon separates a port; a bare IPv6 address has several.
        val hasPort = server.count { it == ':' } == 1
        val host = if (hasPort) server.substringBefore(':') else server
        val port = if (hasPort) server.substringAfter(':').toInt() else NTP_PORT
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val request = ByteArray(PACKET_SIZE)
            // LI 0, version 3, mode 3 (client).
            request[0] = 0x1B
            val requestTime = System.currentTimeMillis()
            val requestTicks = System.nanoTime()
            writeTimestamp(request, 40, requestTime)
            socket.send(DatagramPacket(request, request.size, InetAddress.getByName(host), port))

            val response = DatagramPacket(ByteArray(PACKET_SIZE), PACKET_SIZE)
            socket.receive(response)
            val roundTripMillis = (System.nanoTime() - requestTicks) / 1_000_000
            val responseTime = requestTime + roundTripMillis
            val data = response.data

            val leap = (data[0].toInt() shr 6) and 0x3
            val mode = data[0].toInt() and 0x7
            val stratum = data[1].toInt() and 0xFF
            val transmitTime = readTimestamp(data, 40)
            if (response.length < PACKET_SIZE || leap == 3 || (mode != 4 && mode != 5) ||
                stratum == 0 || stratum > 15 || transmitTime == 0L
            ) {
                throw IOException("Untrusted SNTP answer from $server")
            }
            // The server echoes the client's transmit time; any other value is not an answer to
            // this request.
            if (!data.copyOfRange(24, 32).contentEquals(request.copyOfRange(40, 48))) {
                throw IOException("SNTP answer from $server does not match the request")
            }
            val receiveTime = readTimestamp(data, 32)
            val offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
            return SntpResult(offset, server, SystemClock.elapsedRealtime())
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        val seconds = readUnsigned32(buffer, offset)
        val fraction = readUnsigned32(buffer, offset + 4)
        if (seconds == 0L && fraction == 0L) return 0
        return (seconds - EPOCH_OFFSET_SECONDS) * 1000 + fraction * 1000 / 0x1_0000_0000L
    }

    private fun readUnsigned32(buffer: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { value, i -> (value shl 8) or (buffer[offset + i].toLong() and 0xFF) }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, millis: Long) {
        val seconds = millis / 1000 + EPOCH_OFFSET_SECONDS
        val fraction = (millis % 1000) * 0x1_0000_0000L / 1000
        for (i in 0 until 4) {
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
