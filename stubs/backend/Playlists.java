// Stand-in for Xtream's player_api.php and the M3U playlists that the app downloads, reached through the backend stand-in's proxy (see BackendServer).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class Playlists implements BackendServer.Route {
    private final JsonObject data;

    Playlists(JsonObject data) {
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
