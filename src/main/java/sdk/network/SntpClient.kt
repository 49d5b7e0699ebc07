package sdk.network

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * One SNTP exchange (RFC 4330, client mode) with a server: its clock offset against this device's
 * and the round-trip delay. [clock] is the monotonic clock the response time is taken with.
 */
internal object SntpClient {

    private const val NTP_PORT = 123
    private const val NTP_PACKET_SIZE = 48
    private const val NTP_MODE_CLIENT = 3
    private const val NTP_VERSION = 3
    private const val ORIGINATE_TIME_OFFSET = 24
    private const val RECEIVE_TIME_OFFSET = 32
    private const val TRANSMIT_TIME_OFFSET = 40

    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private const val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L

    /** [server] is "host" or "host:port"; null when it does not answer in [timeoutMs] or answers wrong. */
    fun requestTime(server: String, timeoutMs: Int, clock: () -> Long): SntpResult? {
        val host = server.substringBeforeLast(':', server)
        val port = if (server.contains(':')) server.substringAfterLast(':').toInt() else NTP_PORT
        return try {
            DatagramSocket().use { socket ->
                socket.soTimeout = timeoutMs
                val address = InetAddress.getByName(host)
                val buffer = ByteArray(NTP_PACKET_SIZE)
                buffer[0] = (NTP_MODE_CLIENT or (NTP_VERSION shl 3)).toByte()

                val requestTime = System.currentTimeMillis()
                val requestTicks = clock()
                writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime)
                val sentStamp = buffer.copyOfRange(TRANSMIT_TIME_OFFSET, TRANSMIT_TIME_OFFSET + 8)
                socket.send(DatagramPacket(buffer, buffer.size, address, port))

                val response = DatagramPacket(buffer, buffer.size)
                socket.receive(response)
                val responseTicks = clock()
                val responseTime = requestTime + (responseTicks - requestTicks)

                val mode = buffer[0].toInt() and 0x7
                val stratum = buffer[1].toInt() and 0xff
                val echoedStamp = buffer.copyOfRange(ORIGINATE_TIME_OFFSET, ORIGINATE_TIME_OFFSET + 8)
                // The server must echo our transmit time, answer in server mode and be synchronised.
                if (mode != 4 || stratum == 0 || stratum > 15 || !echoedStamp.contentEquals(sentStamp)) return null
                val receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET)
                val transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET)

                val delay = (responseTime - requestTime) - (transmitTime - receiveTime)
                val offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
                SntpResult(offset, delay, responseTime + offset, server)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    private fun read32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (i in 0 until 4) {
            value = (value shl 8) or (buffer[offset + i].toLong() and 0xff)
        }
        return value
    }

    private fun writeTimeStamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000L + OFFSET_1900_TO_1970
        val fraction = (time % 1000L) * 0x100000000L / 1000L
        for (i in 0 until 4) {
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
