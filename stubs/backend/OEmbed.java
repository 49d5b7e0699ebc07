// Stand-in for YouTube's oEmbed endpoint, which the app asks whether a video id exists, reached through the backend stand-in's proxy (see BackendServer).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class OEmbed implements BackendServer.Route {
    private final JsonObject data;

    OEmbed(JsonObject data) {
        this.data = data;
    }

    @Override
    public boolean serves(HttpExchange exchange) {
        return false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
    }
}
