// Stand-in for an SNTP server (RFC 4330), which the measurement SDK's TrueTimeProvider and the
// telemetry SDK io.draderia ask for the time; no time server can be reached here. It listens on a
// UDP port of 127.0.0.1 (the settings sdk.network.ntp.server and io.draderia.sdk.sntpServers
// point at it) and answers each client request with its own
// clock, shifted by the offset it was made with, as a server whose clock differs from the
// device's would.
package crowd;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public final class SntpResponder {

    private static final long OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L;

    private final long offsetMillis;
    private final DatagramSocket socket;
    /** Requests answered. */
    public final AtomicInteger requests = new AtomicInteger();

    public SntpResponder(long offsetMillis) throws IOException {
        this.offsetMillis = offsetMillis;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    public SntpResponder start() {
        Thread thread = new Thread(this::serve, "sntp-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    /** "host:port" as the SDK's setting takes it. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long receiveTime = System.currentTimeMillis() + offsetMillis;
                // Only client-mode requests (mode 3) are answered.
                if (packet.getLength() < 48 || (buffer[0] & 0x7) != 3) {
                    continue;
                }
                byte[] answer = new byte[48];
                answer[0] = (byte) ((buffer[0] & 0x38) | 4); // the client's version, server mode
                answer[1] = 2; // stratum: synchronised to a primary server
                System.arraycopy(buffer, 40, answer, 24, 8); // originate = the client's transmit time
                writeTimeStamp(answer, 16, receiveTime); // reference time
                writeTimeStamp(answer, 32, receiveTime);
                writeTimeStamp(answer, 40, System.currentTimeMillis() + offsetMillis);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                requests.incrementAndGet();
            } catch (IOException e) {
                // Closed by stop
            }
        }
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
