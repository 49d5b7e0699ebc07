package app.bralatra.live.models;

import java.io.Serializable;
import java.util.UUID;

/**
 * A channel source: the built-in server playlist (type KANALIIM), an M3U or M3U_PLUS list, or an
 * Xtream server. Each new playlist gets a unique id.
 */
public class Playlist implements Serializable {
    public static final String BUILTIN_ID = "kanaliim_builtin";

    public String id = UUID.randomUUID().toString();
    public String name;
    public String type;
    public String m3uUrl;
    public String xcServer;
    public String xcUsername;
    public String xcPassword;

    public static Playlist kanaliim() {
        Playlist playlist = new Playlist();
        playlist.id = BUILTIN_ID;
        playlist.name = "KanaliIm";
        playlist.type = "KANALIIM";
        return playlist;
    }

    public boolean isBuiltIn() {
        return BUILTIN_ID.equals(id);
    }
}
