// Stand-in for the servers of the telemetry SDK io.draderia (its upload endpoint and a speed test
// server), which can't be had here. A small working HTTP server on the JDK's HTTP server,
// listening on 127.0.0.1; the SDK reaches it through its settings (the system properties
// io.draderia.sdk.uploadUrl and io.draderia.sdk.pingPort, and the server URLs in the config this
// stand-in hands out). Every answer is computed from the request and the constructor's values:
// - POST /heartbeat takes the encrypted payload {sekd, nonce, key} without decrypting it (the
//   server's private key is not here): it checks the form the SDK builds (a 12-byte nonce, a
//   ciphertext with its 16-byte tag, an ephemeral key that is a point on P-256), keeps it, and
//   answers with the SDK's config: heartbeat interval, mask lengths, and a speed test server that
//   is this stand-in itself.
// - GET /download sends the bytes of the requested range (made up), POST /upload reads the body
//   and answers how many bytes arrived. The server's port also takes the TCP connects of the ping.
package draderia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DraderiaServer {
    // P-256: y^2 = x^3 - 3x + b over p.
    private static final BigInteger P = new BigInteger("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff", 16);
    private static final BigInteger B = new BigInteger("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b", 16);
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final byte[] block = new byte[65536];
    private final long heartbeatMinutes;
    private final int ipv4MaskBits;
    private final int ipv6MaskBits;

    /** The payloads accepted at /heartbeat, as sent. */
    public final List<JsonObject> heartbeats = Collections.synchronizedList(new ArrayList<>());
    /** Requests served at /download and /upload, and the bytes that went each way. */
    public final AtomicLong downloads = new AtomicLong();
    public final AtomicLong uploads = new AtomicLong();
    public final AtomicLong bytesSent = new AtomicLong();
    public final AtomicLong bytesReceived = new AtomicLong();

    public DraderiaServer(long heartbeatMinutes, int ipv4MaskBits, int ipv6MaskBits) throws IOException {
        this.heartbeatMinutes = heartbeatMinutes;
        this.ipv4MaskBits = ipv4MaskBits;
        this.ipv6MaskBits = ipv6MaskBits;
        new Random(7).nextBytes(block);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/heartbeat", this::heartbeat);
        server.createContext("/download", this::download);
        server.createContext("/upload", this::upload);
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void heartbeat(HttpExchange exchange) throws IOException {
        try (exchange) {
            JsonObject payload;
            try {
                payload = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                payload = null;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || payload == null || !wellFormed(payload)) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            heartbeats.add(payload);
            send(exchange, 200, config().toString());
        }
    }

    /** The form EcdhEncryptor builds; nothing is decrypted. */
    private static boolean wellFormed(JsonObject payload) {
        try {
            Base64.Decoder base64 = Base64.getDecoder();
            byte[] sekd = base64.decode(payload.get("sekd").getAsString());
            byte[] nonce = base64.decode(payload.get("nonce").getAsString());
            byte[] key = base64.decode(payload.get("key").getAsString());
            return sekd.length >= 16 && nonce.length == 12 && onP256(key);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** An uncompressed point (0x04, x, y) whose coordinates satisfy the curve's equation. */
    private static boolean onP256(byte[] key) {
        if (key.length != 65 || key[0] != 4) return false;
        BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(key, 1, 33));
        BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(key, 33, 65));
        if (x.compareTo(P) >= 0 || y.compareTo(P) >= 0) return false;
        BigInteger right = x.pow(3).subtract(x.multiply(BigInteger.valueOf(3))).add(B).mod(P);
        return y.pow(2).mod(P).equals(right);
    }

    /** The SDK's config, with this stand-in as its speed test server. */
    private JsonObject config() {
        JsonObject heartbeat = new JsonObject();
        heartbeat.addProperty("interval", heartbeatMinutes);
        heartbeat.addProperty("intervalMobile", heartbeatMinutes * 2);
        JsonObject privacy = new JsonObject();
        privacy.addProperty("ipv4MaskBits", ipv4MaskBits);
        privacy.addProperty("ipv6MaskBits", ipv6MaskBits);
        JsonObject speedServer = new JsonObject();
        speedServer.addProperty("id", "127.0.0.1:" + port());
        speedServer.addProperty("downloadUrl", url("/download"));
        speedServer.addProperty("uploadUrl", url("/upload"));
        speedServer.addProperty("latencyHost", "127.0.0.1");
        JsonArray servers = new JsonArray();
        servers.add(speedServer);
        JsonObject threads = new JsonObject();
        threads.addProperty("initial", 2);
        threads.addProperty("max", 8);
        JsonObject speedtest = new JsonObject();
        speedtest.add("servers", servers);
        speedtest.add("threads", threads);
        speedtest.addProperty("warmupMs", 200);
        speedtest.addProperty("durationMs", 400);
        speedtest.addProperty("chunkSize", 4 << 20);
        JsonObject config = new JsonObject();
        config.add("heartbeat", heartbeat);
        config.add("privacy", privacy);
        config.add("speedtest", speedtest);
        return config;
    }

    /** The requested range (bytes=a-b), or one block without one; the bytes are made up. */
    private void download(HttpExchange exchange) throws IOException {
        try (exchange) {
            downloads.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            long length = matcher != null && matcher.matches()
                    ? Long.parseLong(matcher.group(2)) - Long.parseLong(matcher.group(1)) + 1
                    : block.length;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(matcher != null && matcher.matches() ? 206 : 200, length);
            OutputStream out = exchange.getResponseBody();
            for (long left = length; left > 0; ) {
                int n = (int) Math.min(block.length, left);
                // The client stops reading at its deadline and hangs up: the write then fails.
                out.write(block, 0, n);
                bytesSent.addAndGet(n);
                left -= n;
            }
        } catch (IOException e) {
            // The client went away mid-body, as a speed test does.
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        try (exchange) {
            uploads.incrementAndGet();
            long received = 0;
            byte[] buffer = new byte[65536];
            InputStream in = exchange.getRequestBody();
            for (int n; (n = in.read(buffer)) > 0; ) {
                received += n;
                bytesReceived.addAndGet(n);
            }
            send(exchange, 200, String.valueOf(received));
        } catch (IOException e) {
            // The client went away mid-body.
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
