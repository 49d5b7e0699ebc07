// Stand-in for the media streams that channels play, reached through the backend stand-in's proxy (see BackendServer).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class Media implements BackendServer.Route {
    private final JsonObject data;

    Media(JsonObject data) {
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
