// Stand-in for Xtream's player_api.php and the M3U playlists that the app downloads, reached through the backend stand-in's proxy (see BackendServer).
// Every answer is computed from the data (backend/playlists.json, merged into the stand-in's data by
// BackendServer.shippedData) and the request: "xtream" holds the hosts that run an Xtream server,
// its accounts and catalogue; "m3u_files" holds the channels of each playlist file, keyed by host
// and path, written out as M3U when asked for.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answers player_api.php for any host, and M3U files for host-plus-path keys in m3u_files,
 * building each reply from the shared data object. An Xtream request passes three gates in order:
 * the host must be listed in xtream.hosts, or the connection closes with no answer; the username
 * and password must match an account, or the reply is auth 0; then the action picks the reply. No
 * action gives the authentication info, and an unknown action gives an empty array.
 */
final class Playlists implements BackendServer.Route {
    private final JsonObject data;

    Playlists(JsonObject data) {
        this.data = data;
    }

    /** The requested host without its port: from the Host header (tunnelled HTTPS) or the absolute URI (plain HTTP). */
    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestURI().getHost();
        if (host == null) host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        int colon = host.indexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
    }

    private static String path(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path == null ? "" : path;
    }

    private JsonObject m3uFiles() {
        return data.has("m3u_files") ? data.getAsJsonObject("m3u_files") : new JsonObject();
    }

    @Override
    public boolean serves(HttpExchange exchange) {
        return path(exchange).endsWith("/player_api.php") || m3uFiles().has(host(exchange) + path(exchange));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = host(exchange);
        String path = path(exchange);
        if (!path.endsWith("/player_api.php")) {
            send(exchange, 200, "audio/x-mpegurl", m3u(m3uFiles().getAsJsonArray(host + path)));
            return;
        }
        JsonObject xtream = data.has("xtream") ? data.getAsJsonObject("xtream") : new JsonObject();
        if (!contains(xtream.getAsJsonArray("hosts"), host)) {
            // No Xtream server runs there: the connection ends without an answer.
            exchange.close();
            return;
        }
        Map<String, String> query = BackendServer.parse(exchange.getRequestURI().getRawQuery());
        JsonObject account = account(xtream, query.get("username"), query.get("password"));
        if (account == null) {
            // Xtream refuses wrong credentials with an unauthenticated user_info, whatever the action.
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("auth", 0);
            JsonObject out = new JsonObject();
            out.add("user_info", userInfo);
            sendJson(exchange, out);
            return;
        }
        String action = query.getOrDefault("action", "");
        switch (action) {
            case "":
                sendJson(exchange, authentication(host, account));
                break;
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                // substring(4) drops the get_ prefix, so get_live_categories reads the
                // live_categories array.
                sendJson(exchange, array(xtream, action.substring(4)));
                break;
            case "get_live_streams":
                sendJson(exchange, streams(xtream, "live_streams", "live", query.get("category_id")));
                break;
            case "get_vod_streams":
                sendJson(exchange, streams(xtream, "vod_streams", "movie", query.get("category_id")));
                break;
            case "get_series":
                sendJson(exchange, series(xtream, query.get("category_id")));
                break;
            case "get_series_info":
                sendJson(exchange, seriesInfo(xtream, query.get("series_id")));
                break;
            default:
                sendJson(exchange, new JsonArray());
        }
    }

    private static boolean contains(JsonArray values, String value) {
        if (values == null) return false;
        for (JsonElement element : values) {
            if (element.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static JsonArray array(JsonObject xtream, String name) {
        return xtream.has(name) ? xtream.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject account(JsonObject xtream, String username, String password) {
        for (JsonElement element : array(xtream, "accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("username").getAsString().equals(username) && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    /** The answer to player_api.php without an action: the account and the server. */
    private static JsonObject authentication(String host, JsonObject account) {
        JsonObject userInfo = account.deepCopy();
        userInfo.addProperty("auth", 1);
        userInfo.addProperty("active_cons", "0");
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        userInfo.add("allowed_output_formats", formats);
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("url", host);
        serverInfo.addProperty("port", "80");
        serverInfo.addProperty("https_port", "443");
        serverInfo.addProperty("server_protocol", "http");
        serverInfo.addProperty("timezone", "UTC");
        serverInfo.addProperty("timestamp_now", System.currentTimeMillis() / 1000);
        JsonObject out = new JsonObject();
        out.add("user_info", userInfo);
        out.add("server_info", serverInfo);
        return out;
    }

    /** Live or VOD streams, numbered, of one category or all. */
    private static JsonArray streams(JsonObject xtream, String name, String type, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement element : array(xtream, name)) {
            JsonObject stream = element.getAsJsonObject().deepCopy();
            if (categoryId != null && !categoryId.equals(stream.get("category_id").getAsString())) continue;
            // num counts only the streams kept by the category filter: if the 2nd and 5th streams
            // match, they get num 1 and 2.
            stream.addProperty("num", out.size() + 1);
            stream.addProperty("stream_type", type);
            out.add(stream);
        }
        return out;
    }

    /** The series list: each series without its episodes. */
    private static JsonArray series(JsonObject xtream, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement element : array(xtream, "series")) {
            JsonObject series = element.getAsJsonObject().deepCopy();
            if (categoryId != null && !categoryId.equals(series.get("category_id").getAsString())) continue;
            series.remove("episodes");
            series.addProperty("num", out.size() + 1);
            out.add(series);
        }
        return out;
    }

    /** One series: its seasons, its info and its episodes by season number; empty for an unknown id. */
    private static JsonObject seriesInfo(JsonObject xtream, String seriesId) {
        JsonObject out = new JsonObject();
        JsonArray seasons = new JsonArray();
        out.add("seasons", seasons);
        for (JsonElement element : array(xtream, "series")) {
            JsonObject series = element.getAsJsonObject();
            if (!series.get("series_id").getAsString().equals(seriesId)) continue;
            JsonObject info = series.deepCopy();
            info.remove("episodes");
            JsonObject episodes = new JsonObject();
            for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("episodes").entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement episode : season.getValue().getAsJsonArray()) {
                    JsonObject copy = episode.getAsJsonObject().deepCopy();
                    copy.addProperty("season", Integer.parseInt(season.getKey()));
                    list.add(copy);
                }
                episodes.add(season.getKey(), list);
                JsonObject entry = new JsonObject();
                entry.addProperty("season_number", Integer.parseInt(season.getKey()));
                entry.addProperty("name", "Season " + season.getKey());
                entry.addProperty("episode_count", list.size());
                seasons.add(entry);
            }
            out.add("info", info);
            out.add("episodes", episodes);
            return out;
        }
        // An unknown series id still gets the empty seasons array, with info and episodes as empty
        // arrays rather than objects.
        out.add("info", new JsonArray());
        out.add("episodes", new JsonArray());
        return out;
    }

    /** A playlist file in the extended M3U format, one #EXTINF line before each stream URL. */
    private static String m3u(JsonArray channels) {
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject();
            out.append("#EXTINF:-1 tvg-name=\"").append(channel.get("name").getAsString())
                    .append("\" tvg-logo=\"").append(channel.get("logo").getAsString())
                    .append("\" group-title=\"").append(channel.get("group").getAsString()).append('"');
            if (channel.has("user_agent")) out.append(" user-agent=\"").append(channel.get("user_agent").getAsString()).append('"');
            out.append(',').append(channel.get("name").getAsString()).append('\n')
                    .append(channel.get("url").getAsString()).append('\n');
        }
        return out.toString();
    }

    private static void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
