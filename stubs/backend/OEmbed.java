// Stand-in for YouTube's oEmbed endpoint, which the app asks whether a video id exists, reached through the backend stand-in's proxy (see BackendServer).
// It knows the videos listed in backend/oembed.json (or in the data file's "youtube_videos", when a
// test hands one in) and answers as YouTube does: 200 with the video's oEmbed JSON for a known id,
// 404 "Not Found" for an unknown one, 400 "Bad Request" for a missing or unreadable url.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class OEmbed implements BackendServer.Route {
    private final JsonArray videos;

    OEmbed(JsonObject data) {
        if (data.has("youtube_videos")) {
            this.videos = data.getAsJsonArray("youtube_videos");
        } else {
            InputStreamReader in = new InputStreamReader(OEmbed.class.getResourceAsStream("/backend/oembed.json"), StandardCharsets.UTF_8);
            this.videos = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("youtube_videos");
        }
    }

    @Override
    public boolean serves(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        return host != null && host.split(":")[0].endsWith("youtube.com") && "/oembed".equals(path);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String videoId = videoId(param(exchange.getRequestURI().getRawQuery(), "url"));
        if (videoId == null) {
            send(exchange, 400, "text/html", "Bad Request");
            return;
        }
        for (JsonElement element : videos) {
            JsonObject video = element.getAsJsonObject();
            if (videoId.equals(video.get("id").getAsString())) {
                send(exchange, 200, "application/json", answer(videoId, video).toString());
                return;
            }
        }
        send(exchange, 404, "text/html", "Not Found");
    }

    /** The oEmbed fields YouTube gives for a video, from its entry in the list. */
    private static JsonObject answer(String videoId, JsonObject video) {
        JsonObject out = new JsonObject();
        out.addProperty("title", video.get("title").getAsString());
        out.addProperty("author_name", video.get("author_name").getAsString());
        out.addProperty("author_url", video.get("author_url").getAsString());
        out.addProperty("type", "video");
        out.addProperty("height", 113);
        out.addProperty("width", 200);
        out.addProperty("version", "1.0");
        out.addProperty("provider_name", "YouTube");
        out.addProperty("provider_url", "https://www.youtube.com/");
        out.addProperty("thumbnail_height", 360);
        out.addProperty("thumbnail_width", 480);
        out.addProperty("thumbnail_url", "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg");
        out.addProperty("html", "<iframe width=\"200\" height=\"113\" src=\"https://www.youtube.com/embed/" + videoId
                + "?feature=oembed\" frameborder=\"0\" allowfullscreen></iframe>");
        return out;
    }

    /** The id in a watch URL (…/watch?v=ID) or a short one (youtu.be/ID), else null. */
    private static String videoId(String url) {
        if (url == null) return null;
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            if (host == null) return null;
            if (host.endsWith("youtu.be")) {
                String id = uri.getPath().replaceFirst("^/", "");
                return id.isEmpty() ? null : id;
            }
            if (host.endsWith("youtube.com") && "/watch".equals(uri.getPath())) {
                String id = param(uri.getRawQuery(), "v");
                return id == null || id.isEmpty() ? null : id;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
