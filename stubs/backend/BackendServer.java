// Stand-in for the app's backend API (api/api.php), which can't be had here. A small working
// server on the JDK's HTTP server, listening on 127.0.0.1: every answer is computed from the data
// file (backend/data.json, or one a test hands in) and the request. The app reaches it as its
// HTTP and HTTPS proxy (the JVM's http(s).proxyHost/Port properties, which OkHttp follows), so
// requests for the app's own base URL land here and no other address is called. For HTTPS the
// proxy's tunnel ends in this server's own TLS, with a certificate made for the requested host
// by a CA that only this JVM trusts (javax.net.ssl.trustStore).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BackendServer {

    /** One registered install: the device it was issued to and its own kanaliim switch. */
    static final class Install {
        final String androidId;
        boolean kanaliimEnabled;

        Install(String androidId, boolean kanaliimEnabled) {
            this.androidId = androidId;
            this.kanaliimEnabled = kanaliimEnabled;
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Boolean> nonces = new ConcurrentHashMap<>();
    private final Map<String, Install> installs = new ConcurrentHashMap<>();
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    /** Every request's action, in order, for whoever runs the server to read. */
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    /** The ad events posted, as JSON text. */
    public final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());

    private final SSLContext tls;
    private final ServerSocket proxy;

    /** A further stand-in that answers through the same proxy, for the requests it serves. */
    interface Route {
        boolean serves(HttpExchange exchange);

        void handle(HttpExchange exchange) throws IOException;
    }

    /** Xtream's API and playlist files, media streams, oEmbed: each asked before the app's API. */
    private final List<Route> routes = new ArrayList<>();

    public BackendServer(JsonObject data) throws Exception {
        this.data = data;
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        this.server = HttpServer.create(loopback, 0);
        this.server.createContext("/", this::handle);
        this.tls = Certificates.serverContext();
        this.proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        routes.add(new Playlists(data));
        routes.add(new Media(data));
        routes.add(new OEmbed(data));
    }

    /**
     * Makes this JVM trust the stand-in's HTTPS side. A client reads its trust store when it is
     * built, so this runs before the app's application object builds its HTTP client.
     */
    public static void trustStandIn() throws Exception {
        Certificates.serverContext();
    }

    /** The data file shipped beside this class, with the members of the playlists' data file. */
    public static JsonObject shippedData() {
        JsonObject data = read("/backend/data.json");
        read("/backend/playlists.json").entrySet().forEach(member -> data.add(member.getKey(), member.getValue()));
        return data;
    }

    private static JsonObject read(String resource) {
        InputStream in = BackendServer.class.getResourceAsStream(resource);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the server and points the JVM's HTTP and HTTPS proxies at it. */
    public BackendServer start() {
        server.start();
        Thread accept = new Thread(this::acceptProxyConnections, "backend-proxy");
        accept.setDaemon(true);
        accept.start();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    // ── Proxy front: a CONNECT tunnel ends in TLS here; the plain requests, from the tunnel or
    // not, go on to the HTTP server ──

    private void acceptProxyConnections() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread thread = new Thread(() -> tunnel(client), "backend-tunnel");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            // The request line and headers, up to the empty line that ends them.
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] soFar = head.toByteArray();
                int n = soFar.length;
                if (n >= 4 && soFar[n - 4] == '\r' && soFar[n - 3] == '\n' && soFar[n - 2] == '\r' && soFar[n - 1] == '\n') break;
            }
            Socket downstream = c;
            if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, "localhost", c.getPort(), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                downstream = secure;
                head.reset();
            }
            try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                 Socket down = downstream) {
                upstream.getOutputStream().write(head.toByteArray());
                Thread back = new Thread(() -> pipe(upstream, down), "backend-tunnel-back");
                back.setDaemon(true);
                back.start();
                pipe(down, upstream);
                back.join(15000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            if (to instanceof SSLSocket) to.close(); else to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    public int viewCount(String channelId) {
        return views.getOrDefault(channelId, 0);
    }

    // ── Dispatch ─────────────────────────────────────────────────────────────

    private void handle(HttpExchange exchange) throws IOException {
        try {
            for (Route route : routes) {
                if (route.serves(exchange)) {
                    route.handle(exchange);
                    return;
                }
            }
            // The raw target: a path such as "//api/api.php" would otherwise read as an authority.
            String path = exchange.getRequestURI().toString().split("\\?", 2)[0];
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String action = query.isEmpty() ? "" : query.keySet().iterator().next();
            if (!path.endsWith("/api/api.php") || action.isEmpty()) {
                send(exchange, 404, error("not found"));
                return;
            }
            actions.add(action);
            String body = read(exchange.getRequestBody());
            Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? parse(body) : new HashMap<>();
            String token = exchange.getRequestHeaders().getFirst("Install-Token");
            switch (action) {
                case "get_nonce": send(exchange, 200, nonce()); break;
                case "register_install": send(exchange, 200, registerInstall(form)); break;
                case "get_bootstrap": bootstrap(exchange, token); break;
                case "get_config": config(exchange, token); break;
                case "get_category_index": send(exchange, 200, categoryIndex()); break;
                case "get_posts": send(exchange, 200, page(channels(null), query)); break;
                case "get_category_posts": send(exchange, 200, page(channels(query.get("id")), query)); break;
                case "get_post_detail": send(exchange, 200, postDetail(query.get("id"))); break;
                case "get_search_results":
                case "get_search_results_rtl": send(exchange, 200, search(query)); break;
                case "update_view": send(exchange, 200, updateView(form.get("id"))); break;
                case "heartbeat": send(exchange, installs.containsKey(String.valueOf(token)) ? 200 : 403, ok()); break;
                case "set_kanaliim_enabled": send(exchange, 200, setKanaliimEnabled(form)); break;
                case "ad_event": send(exchange, 200, adEvent(token, body)); break;
                case "update_website_playlist": send(exchange, 200, updateWebsitePlaylist(form, false)); break;
                case "delete_website_playlist": send(exchange, 200, updateWebsitePlaylist(form, true)); break;
                default: send(exchange, 404, error("unknown action " + action));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        }
    }

    // ── Install registration ─────────────────────────────────────────────────

    private JsonObject nonce() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String nonce = hex(bytes);
        nonces.put(nonce, Boolean.TRUE);
        JsonObject out = ok();
        out.addProperty("nonce", nonce);
        return out;
    }

    /** A token is issued only for a nonce this server issued, and each nonce serves once. */
    private JsonObject registerInstall(Map<String, String> form) {
        String nonce = form.get("nonce");
        String androidId = form.get("android_id");
        if (nonce == null || nonces.remove(nonce) == null) return error("unknown nonce");
        if (androidId == null || androidId.isEmpty()) return error("android_id required");
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = hex(bytes);
        JsonObject paywall = data.getAsJsonObject("paywall");
        installs.put(token, new Install(androidId, paywall.get("kanaliim_enabled").getAsBoolean()));
        JsonObject out = ok();
        out.addProperty("message", "registered");
        out.addProperty("token", token);
        for (String key : new String[]{"whatsapp_number", "website_playlist_url", "demo_playlist_url"}) {
            out.add(key, paywall.get(key));
        }
        return out;
    }

    /** A device is paid only when the data lists its id (the app shows the first 8 characters). */
    private boolean paid(Install install) {
        for (JsonElement id : data.getAsJsonArray("paid_devices")) {
            String listed = id.getAsString().toUpperCase();
            String device = install.androidId.toUpperCase();
            if (device.equals(listed) || (listed.length() == 8 && device.startsWith(listed))) return true;
        }
        return false;
    }

    private int failure() {
        return data.has("fail_status") ? data.get("fail_status").getAsInt() : 0;
    }

    // ── Startup ──────────────────────────────────────────────────────────────

    private void bootstrap(HttpExchange exchange, String token) throws IOException {
        Install install = token == null ? null : installs.get(token);
        if (install == null) {
            send(exchange, 403, error("unknown install token"));
            return;
        }
        if (failure() > 0) {
            send(exchange, failure(), error("server error"));
            return;
        }
        JsonObject out = configBody();
        JsonObject paywall = data.getAsJsonObject("paywall").deepCopy();
        paywall.remove("kanaliim_enabled");
        paywall.addProperty("kanaliim_enabled", install.kanaliimEnabled);
        if (paid(install)) paywall.addProperty("mode", "off");
        out.add("paywall", paywall);
        out.add("announcement", data.get("announcement"));
        out.add("categories", categories());
        out.add("channels", channelsJson(channels(null)));
        out.add("website_playlists", websitePlaylists(install));
        send(exchange, 200, out);
    }

    /** The config fallback holds the paywall too: an unknown or unpaid install under a hard paywall is refused. */
    private void config(HttpExchange exchange, String token) throws IOException {
        Install install = token == null ? null : installs.get(token);
        if (failure() > 0) {
            send(exchange, failure(), error("server error"));
        } else if (install == null) {
            send(exchange, 403, error("unknown install token"));
        } else if (!paid(install) && "hard".equals(data.getAsJsonObject("paywall").get("mode").getAsString())) {
            send(exchange, 402, error("device not activated"));
        } else {
            send(exchange, 200, configBody());
        }
    }

    private JsonObject configBody() {
        JsonObject out = ok();
        out.add("app", data.get("app"));
        out.add("settings", data.get("settings"));
        out.add("ads", data.get("ads"));
        out.add("license", license());
        return out;
    }

    /** Answers as a licence server that always refuses: no item, no buyer, an invalid licence. */
    private JsonObject license() {
        JsonObject license = new JsonObject();
        license.addProperty("item_id", "");
        license.addProperty("item_name", "");
        license.addProperty("buyer", "");
        license.addProperty("license_type", "invalid");
        return license;
    }

    // ── Content ──────────────────────────────────────────────────────────────

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.addProperty("channel_count", channels(category.get("cid").getAsString()).size());
            out.add(category);
        }
        return out;
    }

    private JsonObject categoryIndex() {
        JsonObject out = ok();
        out.add("categories", categories());
        return out;
    }

    /** The channels of one category (by cid), or all of them; each with its category's name. */
    private List<JsonObject> channels(String categoryId) {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            JsonObject c = category.getAsJsonObject();
            names.put(c.get("cid").getAsString(), c.get("category_name").getAsString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            String cid = channel.get("category_id").getAsString();
            if (categoryId != null && !categoryId.equals(cid)) continue;
            channel.addProperty("category_name", names.getOrDefault(cid, ""));
            out.add(channel);
        }
        return out;
    }

    private JsonArray channelsJson(List<JsonObject> channels) {
        JsonArray out = new JsonArray();
        channels.forEach(out::add);
        return out;
    }

    /** One page of a list: page is 1-based, count the page size. */
    private JsonObject page(List<JsonObject> all, Map<String, String> query) {
        int page = Math.max(1, intOf(query.get("page"), 1));
        int count = Math.max(1, intOf(query.get("count"), 12));
        int from = Math.min(all.size(), (page - 1) * count);
        int to = Math.min(all.size(), from + count);
        JsonObject out = ok();
        out.addProperty("count_total", all.size());
        out.add("posts", channelsJson(all.subList(from, to)));
        return out;
    }

    private JsonObject postDetail(String id) {
        for (JsonObject channel : channels(null)) {
            if (channel.get("channel_id").getAsString().equals(id)) {
                JsonObject out = ok();
                out.add("post", channel);
                return out;
            }
        }
        return error("no channel " + id);
    }

    private JsonObject search(Map<String, String> query) {
        String term = query.getOrDefault("search", "").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject channel : channels(null)) {
            if (channel.get("channel_name").getAsString().toLowerCase().contains(term)) found.add(channel);
        }
        Map<String, String> firstPage = new HashMap<>(query);
        firstPage.put("page", "1");
        return page(found, firstPage);
    }

    private JsonObject updateView(String id) {
        if (id == null || postDetail(id).get("post") == null) return error("no channel " + id);
        views.merge(id, 1, Integer::sum);
        JsonObject out = ok();
        out.addProperty("views", views.get(id));
        return out;
    }

    private JsonObject setKanaliimEnabled(Map<String, String> form) {
        Install install = installs.get(String.valueOf(form.get("install_token")));
        if (install == null) return error("unknown install token");
        install.kanaliimEnabled = intOf(form.get("enabled"), 0) != 0;
        return ok();
    }

    // ── Website playlists: made on the website for a device id, listed in its bootstrap ──

    private static String deviceId(Install install) {
        return install.androidId.length() >= 8 ? install.androidId.substring(0, 8).toUpperCase() : install.androidId.toUpperCase();
    }

    private JsonArray websitePlaylists(Install install) {
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonElement element : data.getAsJsonArray("website_playlists")) {
                JsonObject playlist = element.getAsJsonObject();
                if (!deviceId(install).equals(playlist.get("device_id").getAsString().toUpperCase())) continue;
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"id", "playlist_name", "m3u_url"}) entry.add(key, playlist.get(key));
                out.add(entry);
            }
        }
        return out;
    }

    /** Renames and re-points, or removes, one of the website playlists of the install's device. */
    private JsonObject updateWebsitePlaylist(Map<String, String> form, boolean delete) {
        Install install = installs.get(String.valueOf(form.get("install_token")));
        if (install == null) return error("unknown install token");
        synchronized (data) {
            JsonArray playlists = data.getAsJsonArray("website_playlists");
            for (int i = 0; i < playlists.size(); i++) {
                JsonObject playlist = playlists.get(i).getAsJsonObject();
                if (!playlist.get("id").getAsString().equals(form.get("playlist_id"))
                        || !deviceId(install).equals(playlist.get("device_id").getAsString().toUpperCase())) continue;
                if (delete) {
                    playlists.remove(i);
                } else {
                    playlist.addProperty("playlist_name", form.get("playlist_name"));
                    playlist.addProperty("m3u_url", form.getOrDefault("m3u_url", ""));
                }
                return ok();
            }
        }
        return error("no playlist " + form.get("playlist_id"));
    }

    private JsonObject adEvent(String token, String body) {
        if (token == null || !installs.containsKey(token)) return error("unknown install token");
        JsonObject event = JsonParser.parseString(body).getAsJsonObject();
        if (!event.has("event") || !event.has("placement")) return error("event and placement required");
        adEvents.add(event.toString());
        return ok();
    }

    // ── Plumbing ─────────────────────────────────────────────────────────────

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("message", message);
        return out;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(key, value);
        }
        return out;
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }
}
