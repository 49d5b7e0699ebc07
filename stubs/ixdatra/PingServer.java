// Stand-in for the Ixdatra hub's ping server, which can't be had here (the tree names no address
// for it). A small HTTP server on 127.0.0.1 that takes the hub's pings, POSTed as JSON to /ping: a
// body that is not a JSON object with the app and install ids gets 400, any other method 405, a
// good ping 204. It keeps each ping it took, in order, for whoever runs it. start() points the hub
// at it through the system property ixdatra.ping.url.
package ixdatra;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PingServer {
    public static final String ENDPOINT_PROPERTY = "ixdatra.ping.url";

    /** The pings taken, in order. */
    public final List<JsonObject> pings = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public PingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ping", this::handle);
    }

    public PingServer start() {
        server.start();
        System.setProperty(ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
        // The backend stand-in may be the JVM's proxy for every host; this server is reached directly.
        String direct = System.getProperty("http.nonProxyHosts");
        if (direct != null && !direct.contains("127.0.0.1")) {
            System.setProperty("http.nonProxyHosts", direct.isEmpty() ? "127.0.0.1" : direct + "|127.0.0.1");
        }
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(ENDPOINT_PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonElement body;
            try {
                body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("appId")
                    || !body.getAsJsonObject().has("installId")) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            pings.add(body.getAsJsonObject());
            exchange.sendResponseHeaders(204, -1);
        }
    }
}
