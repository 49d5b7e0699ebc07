// Stand-in for the report servers of the obrazo SDK (its metrics URL from the server's settings,
// and the ping-report service that SendPingDetailsReportWorker posts to), which can't be had here.
// A small working server on the JDK's HTTP server, listening on 127.0.0.1: it keeps every report
// posted to it, by path, and answers as a report service does (a ping report gets a new guid).
// Settings point the SDK here: the metrics URL as data, the ping report URL through the system
// property obrazo.ping.report.url.
package obrazo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportServer {
    private final HttpServer server;
    /** The JSON arrays posted, by request path, in the order they came. */
    private final Map<String, List<JsonArray>> reports = new ConcurrentHashMap<>();

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public ReportServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address with this path, e.g. url("/reports"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public List<JsonArray> reports(String path) {
        return reports.getOrDefault(path, Collections.emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (HttpExchange e = exchange) {
            if (!"POST".equals(e.getRequestMethod())) {
                send(e, 405, "{\"status\":\"error\",\"message\":\"POST only\"}");
                return;
            }
            String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonArray items;
            try {
                items = JsonParser.parseString(body).getAsJsonArray();
            } catch (RuntimeException notAnArray) {
                send(e, 400, "{\"status\":\"error\",\"message\":\"a JSON array of reports is expected\"}");
                return;
            }
            String path = e.getRequestURI().getPath();
            reports.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(items);
            JsonObject answer = new JsonObject();
            answer.addProperty("guid", UUID.randomUUID().toString());
            answer.addProperty("status", "ok");
            answer.addProperty("received", items.size());
            send(e, 200, answer.toString());
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
