/*
 * Estimates latency to a host by timing TCP connects: each of count attempts opens a new socket,
 * measures the connect in whole milliseconds and closes it. Failed attempts are dropped, and the
 * surviving latencies form the result; when none succeed, a warning is logged and null is
 * returned.
 */
package io.draderia.sdk;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HostPinger {
    public static final HostPinger INSTANCE = new HostPinger();

    private HostPinger() {
    }

    /**
     * Fills defaults for the arguments whose bit is set in mask: bit 2 sets port 443, bit 4 sets a
     * 2000 ms timeout and bit 8 sets five attempts. A mask of 6 therefore uses port 443 with a 2 s
     * timeout but keeps the given count.
     */
    public static PingResult2 pingHostDefaults(HostPinger instance, String host, int port, int timeoutMs, int count,
                                                int mask, Object unused) {
        if ((mask & 2) != 0) {
            port = 443;
        }
        if ((mask & 4) != 0) {
            timeoutMs = 2000;
        }
        if ((mask & 8) != 0) {
            count = 5;
        }
        return instance.pingHost(host, port, timeoutMs, count);
    }

    @Nullable
    public final PingResult2 pingHost(@NotNull String host, int port, int timeoutMs, int count) {
        host.getClass();
        InetSocketAddress address = new InetSocketAddress(host, port);
        // A count of zero or less gives an empty range, so no attempt is made and the method
        // returns null.
        Iterable results = kotlin.collections.CollectionsKt.toList(kotlin.ranges.RangesKt.until(0, count));
        Collection destination = new ArrayList();
        Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            Object result;
            try {
                result = INSTANCE.measureConnectTime(address, timeoutMs);
            } catch (Throwable e) {
                result = new Result.Failure(e);
            }
            if (result instanceof Result.Failure) {
                result = null;
            }
            if (result != null) {
                destination.add(result);
            }
        }
        List latencies2 = kotlin.collections.CollectionsKt.toList((List) destination);
        if (!latencies2.isEmpty()) {
            return new PingResult2(latencies2);
        }
        DraderiaLog.INSTANCE.w("All ping attempts failed for " + host);
        return null;
    }

    private long measureConnectTime(InetSocketAddress address, int timeoutMs) throws IOException {
        Socket socket = new Socket();
        try {
            long start = System.nanoTime();
            socket.connect(address, timeoutMs);
            long end = System.nanoTime();
            // Integer division truncates, so a connect taking 1.9 ms is recorded as 1.
            long result = (end - start) / 1000000;
            return result;
        } finally {
            SocketCloser.closeQuietly(socket);
        }
    }
}
