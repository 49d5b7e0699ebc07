// Stand-in for the servers of the measurement SDK (sdk/**, CrowdSDK), which can't be had here:
// the hive (an instance's remote config, the upload of measurements) and a speed test server
// (a streaming download, an upload that tolerates the client closing early, and a TCP port for
// latency). A small working server on 127.0.0.1. The SDK reaches it through its settings, the
// system properties sdk.network.hive.url and sdk.network.latency.port; the config it hands out,
// computed from its own addresses and its link settings, points the speed test at it. Each
// download or upload connection runs at the rate of the link it emulates.
package crowd;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

public final class CrowdServer {

    /** Bytes per second of each download or upload connection. */
    private final long connectionBytesPerSecond;
    /** Length of a throughput phase the config asks for, in ms. */
    private final long durationMs;
    private final HttpServer http;
    private final ServerSocket latency;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "crowd-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /** Every measurement uploaded, in order, as the hive received it. */
    public final List<JsonObject> measurements = Collections.synchronizedList(new ArrayList<>());
    /** The instance ids that asked for their config. */
    public final List<String> configRequests = Collections.synchronizedList(new ArrayList<>());
    public final AtomicLong downloadedBytes = new AtomicLong();
    public final AtomicLong uploadedBytes = new AtomicLong();
    public final AtomicLong latencyConnections = new AtomicLong();

    public CrowdServer(long connectionBytesPerSecond, long durationMs) throws IOException {
        this.connectionBytesPerSecond = connectionBytesPerSecond;
        this.durationMs = durationMs;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 64);
        http.setExecutor(executor);
        http.createContext("/config", this::config);
        http.createContext("/measurements", this::measurements);
        http.createContext("/download", this::download);
        http.createContext("/upload", this::upload);
        latency = new ServerSocket(0, 64, loopback);
    }

    public CrowdServer start() {
        http.start();
        executor.execute(() -> {
            while (!latency.isClosed()) {
                try (Socket socket = latency.accept()) {
                    latencyConnections.incrementAndGet();
                } catch (IOException e) {
                    // Closed by stop
                }
            }
        });
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            latency.close();
        } catch (IOException e) {
            // Already closed
        }
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int latencyPort() {
        return latency.getLocalPort();
    }

    /** The config of an instance: this server's speed test, tuned for its link, itself as latency host. */
    private void config(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        configRequests.add(query == null ? "" : query.replaceFirst("^instance_id=", ""));
        long linkBps = connectionBytesPerSecond * 8;
        JsonObject speedTest = new JsonObject();
        speedTest.addProperty("downloadUrl", baseUrl() + "/download");
        speedTest.addProperty("uploadUrl", baseUrl() + "/upload");
        speedTest.addProperty("hostHeader", "127.0.0.1");
        speedTest.addProperty("latencyHost", "127.0.0.1");
        speedTest.addProperty("durationMs", durationMs);
        speedTest.addProperty("warmUpMs", durationMs / 2);
        speedTest.addProperty("initialThreadCount", 2);
        speedTest.addProperty("maxThreadCount", 4);
        // Above what two connections of this link carry, so the thread count stays as it started.
        speedTest.addProperty("thresholdHighBps", linkBps * 8);
        speedTest.addProperty("thresholdMediumBps", linkBps * 4);
        speedTest.addProperty("bufferSize", 16 * 1024);
        speedTest.addProperty("updateIntervalMs", Math.max(50, durationMs / 8));
        JsonObject config = new JsonObject();
        config.add("speedTestConfig", speedTest);
        send(exchange, 200, config);
    }

    /** Keeps every measurement of the batch and accepts them all by id. */
    private void measurements(HttpExchange exchange) throws IOException {
        JsonObject batch = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray accepted = new JsonArray();
        for (JsonElement element : batch.getAsJsonArray("measurements")) {
            JsonObject measurement = element.getAsJsonObject();
            measurement.addProperty("instanceId", batch.get("instanceId").getAsString());
            measurements.add(measurement);
            accepted.add(measurement.get("id"));
        }
        JsonObject answer = new JsonObject();
        answer.add("accepted", accepted);
        send(exchange, 200, answer);
    }

    /** Random bytes at the link's rate until the client goes away. */
    private void download(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, 0);
        byte[] chunk = new byte[64 * 1024];
        long start = System.nanoTime();
        long sent = 0;
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                ThreadLocalRandom.current().nextBytes(chunk);
                out.write(chunk);
                out.flush();
                sent += chunk.length;
                downloadedBytes.addAndGet(chunk.length);
                pace(start, sent);
            }
        } catch (IOException e) {
            // The client closed the connection at its deadline
        } finally {
            exchange.close();
        }
    }

    /** Reads the body at the link's rate; a client that stops before its declared length is normal. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long start = System.nanoTime();
        long received = 0;
        try (InputStream in = exchange.getRequestBody()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                received += read;
                uploadedBytes.addAndGet(read);
                pace(start, received);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("received", received);
            send(exchange, 200, answer);
        } catch (IOException e) {
            // The client closed the connection at its deadline
        } finally {
            exchange.close();
        }
    }

    /** Sleeps while [bytes] since [start] are ahead of the link's rate. */
    private void pace(long start, long bytes) throws IOException {
        long dueNanos = bytes * 1_000_000_000L / connectionBytesPerSecond;
        long aheadNanos = dueNanos - (System.nanoTime() - start);
        if (aheadNanos > 0) {
            try {
                Thread.sleep(aheadNanos / 1_000_000, (int) (aheadNanos % 1_000_000));
            } catch (InterruptedException e) {
                throw new IOException("stopped", e);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
