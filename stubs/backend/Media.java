// Stand-in for the media servers that channels stream from, reached through the backend
// stand-in's proxy (see BackendServer). It serves the small streams shipped in backend/media
// (written by make_media.py there): a request gets the shipped file that the last part of its path
// names, under any folder (index.m3u8 and its segment0.ts, manifest.mpd with init.mp4 and
// chunk1.m4s, clip.mp4), whole or a byte range of it; an Xtream stream path
// (/live|movie|series/<user>/<password>/<id>.<ext>) gets the shipped stream of its container
// (ts, m3u8, mp4); any other name is not found. A folder that a channel of the data file streams
// from with its own user agent answers only that agent, as IPTV servers that check it do.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media implements BackendServer.Route {
    private static final Map<String, String> TYPES = Map.of(
            "m3u8", "application/vnd.apple.mpegurl", "ts", "video/mp2t", "mpd", "application/dash+xml",
            "mp4", "video/mp4", "m4s", "video/iso.segment");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern XTREAM = Pattern.compile("/(live|movie|series)/[^/]+/[^/]+/[^/]+");
    private static final Map<String, String> CONTAINERS = Map.of("ts", "segment0.ts", "m3u8", "index.m3u8", "mp4", "clip.mp4");

    private final JsonObject data;

    Media(JsonObject data) {
        this.data = data;
    }

    @Override
    public boolean serves(HttpExchange exchange) {
        return resource(exchange) != null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String agent = requiredAgent(exchange);
        if (agent != null && !agent.equals(exchange.getRequestHeaders().getFirst("User-Agent"))) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        String name = resource(exchange);
        byte[] bytes;
        try (InputStream in = Media.class.getResourceAsStream("/backend/media/" + name)) {
            bytes = in.readAllBytes();
        }
        int from = 0;
        int to = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        int status = 200;
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", TYPES.get(extension(name)));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(bytes, from, to - from + 1);
        }
    }

    /** The shipped file that the request's path names, or null. */
    private static String resource(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        if (path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!TYPES.containsKey(extension(name))) return null;
        if (Media.class.getResource("/backend/media/" + name) != null) return name;
        return XTREAM.matcher(path).matches() ? CONTAINERS.get(extension(name)) : null;
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * The user agent of the data's channel that streams from the request's folder, if it names
     * one: the API's channels, and the channels of the playlist files when the data holds them.
     */
    private String requiredAgent(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = exchange.getRequestURI().getHost();
        if (host == null) return null;
        host = host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("channels")) channels.add(element.getAsJsonObject());
        if (data.has("m3u_files")) {
            for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("m3u_files").entrySet()) {
                for (JsonElement element : file.getValue().getAsJsonArray()) channels.add(element.getAsJsonObject());
            }
        }
        for (JsonObject channel : channels) {
            String agent = channel.has("user_agent") ? channel.get("user_agent").getAsString() : "";
            String address = channel.has("channel_url") ? channel.get("channel_url").getAsString()
                    : channel.has("url") ? channel.get("url").getAsString() : "";
            if (agent.isEmpty()) continue;
            URI url;
            try {
                url = URI.create(address);
            } catch (IllegalArgumentException e) {
                continue;
            }
            String folder = url.getPath() == null ? "" : url.getPath().substring(0, url.getPath().lastIndexOf('/') + 1);
            if (host.equalsIgnoreCase(url.getHost()) && !folder.isEmpty() && path.startsWith(folder)) return agent;
        }
        return null;
    }
}
