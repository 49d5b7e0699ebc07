// Stand-in for an SNTP server (RFC 4330), which the telemetry SDK io.draderia asks for the time;
// no public one can be reached here. It listens on UDP on 127.0.0.1 and answers each client
// request from this machine's clock moved by the offset it is given, so the SDK has a real offset
// to find. The SDK reaches it through its setting, the system property io.draderia.sdk.sntpServers.
package draderia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

public final class SntpServer {
    private static final long EPOCH_OFFSET_SECONDS = 2_208_988_800L;

    private final DatagramSocket socket;
    private final long offsetMillis;
    private final Thread thread;
    /** Client requests answered. */
    public final AtomicInteger answered = new AtomicInteger();

    public SntpServer(long offsetMillis) throws SocketException {
        this.offsetMillis = offsetMillis;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        thread = new Thread(this::serve, "sntp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** host:port, as the SDK's setting takes it. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis() + offsetMillis;
                // Only client requests (mode 3) of a full packet get an answer.
                if (request.getLength() < 48 || (buffer[0] & 0x7) != 3) continue;
                byte[] answer = new byte[48];
                // LI 0, the client's version, mode 4 (server); stratum 1.
                answer[0] = (byte) ((buffer[0] & 0x38) | 4);
                answer[1] = 1;
                // The client's transmit time comes back as the originate time.
                System.arraycopy(buffer, 40, answer, 24, 8);
                writeTimestamp(answer, 32, received);
                writeTimestamp(answer, 40, System.currentTimeMillis() + offsetMillis);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                answered.incrementAndGet();
            } catch (IOException e) {
                // Closed by stop(), or a single bad exchange: the loop's condition decides.
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + EPOCH_OFFSET_SECONDS;
        long fraction = (millis % 1000) * 0x1_0000_0000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
