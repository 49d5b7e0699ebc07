package app.bralatra.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages playlists stored in SharedPreferences.
 * Channel lists are kept in an in-memory map keyed by playlist id and can
 * also be read back from SharedPreferences.
 */
public final class PlaylistManager {

    /**
     * Created lazily with the application context, so no Activity is held.
     */
    public static PlaylistManager instance;
    public static volatile boolean initialized;

    public final SharedPreferences prefs;
    public final Gson gson = new Gson();

    /** In-memory channel cache keyed by playlist id. */
    public final HashMap<String, List<Channel>> channelCache = new HashMap<>();

    public PlaylistManager(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("app.bralatra.live_playlists", Context.MODE_PRIVATE);
    }

    public static synchronized PlaylistManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlaylistManager(context.getApplicationContext());
        }
        return instance;
    }

    // ── Playlist metadata ─────────────────────────────────────────────────────

    public List<Playlist> getUserPlaylists() {
        // All user playlists are one JSON string under "user_playlists". Each call returns a fresh
        // list, so edits must be written back.
        String json = prefs.getString("user_playlists", null);
        if (json == null) return new ArrayList<>();
        Type type = new TypeToken<List<Playlist>>() {}.getType();
        List<Playlist> list = gson.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }

    public void removePlaylist(String playlistId) {
        List<Playlist> playlists = getUserPlaylists();
        // Removes every playlist with this id, not only the first.
        playlists.removeIf(p -> p.id.equals(playlistId));
        prefs.edit().putString("user_playlists", gson.toJson(playlists)).apply();

        channelCache.remove(playlistId);
        prefs.edit().remove("channels_" + playlistId).apply();

        // If the removed playlist was active, the first remaining one becomes active. With none
        // left the key is removed and the id falls back to "kanaliim_builtin".
        if (playlistId.equals(getActivePlaylistId())) {
            if (!playlists.isEmpty()) {
                setActivePlaylistId(playlists.get(0).id);
            } else {
                prefs.edit().remove("active_playlist_id").apply();
            }
        }
    }

    public ArrayList<Playlist> getAllPlaylists(boolean includeBuiltin) {
        ArrayList<Playlist> all = new ArrayList<>();
        if (includeBuiltin) {
            // The built-in playlist always comes first.
            all.add(Playlist.kanaliim());
        }
        all.addAll(getUserPlaylists());
        return all;
    }

    // ── Active playlist ───────────────────────────────────────────────────────

    public String getActivePlaylistId() {
        return prefs.getString("active_playlist_id", "kanaliim_builtin");
    }

    public void setActivePlaylistId(String id) {
        prefs.edit().putString("active_playlist_id", id).apply();
    }

    /**
     * Returns the currently active playlist.
     * Falls back to the built-in playlist when allowed, otherwise to the
     * first saved playlist.
     */
    public Playlist getActivePlaylist(boolean includeBuiltin) {
        String activeId   = getActivePlaylistId();
        List<Playlist> playlists = getUserPlaylists();

        // The built-in id is honoured only when includeBuiltin is true. Otherwise it matches no
        // user playlist and the fallback below applies.
        if ("kanaliim_builtin".equals(activeId) && includeBuiltin) {
            return Playlist.kanaliim();
        }

        for (Playlist p : playlists) {
            if (p.id.equals(activeId)) return p;
        }

        // Fallback: prefer the built-in playlist, otherwise first user playlist
        if (includeBuiltin) {
            return Playlist.kanaliim();
        }
        if (!playlists.isEmpty()) return playlists.get(0);
        // Null only when the built-in is excluded and no user playlists exist.
        return null;
    }

    // ── Channel persistence (keyed by playlist id) ────────────────────────────

    public void setChannels(String playlistId, List<Channel> channels) {
        // Stores a copy in memory only. putChannels also writes the "channels_" preference key.
        channelCache.put(playlistId, new ArrayList<>(channels));
    }

    /**
     * Caches the list in memory like setChannels and also stores it under "channels_<id>", which
     * getChannels reads back after a restart and removeChannels keeps only for local files.
     */
    public void putChannels(String playlistId, List<Channel> channels) {
        setChannels(playlistId, channels);
        prefs.edit().putString("channels_" + playlistId, gson.toJson(channels)).apply();
    }

    public List<Channel> getChannels(String playlistId) {
        // Return from memory cache first
        List<Channel> cached = channelCache.get(playlistId);
        // Returns the cached list itself, so a caller changing it changes the cache.
        if (cached != null) return cached;

        // Try SharedPreferences (survives process death)
        String json = prefs.getString("channels_" + playlistId, null);
        if (json != null) {
            Type type = new TypeToken<List<Channel>>() {}.getType();
            List<Channel> fromDisk = gson.fromJson(json, type);
            // A stored empty list counts as not loaded and is not cached.
            if (fromDisk != null && !fromDisk.isEmpty()) {
                channelCache.put(playlistId, fromDisk);
                return fromDisk;
            }
        }
        return null; // Not yet loaded
    }

    public void removeChannels(String playlistId) {
        channelCache.remove(playlistId);
        // Don't remove from SharedPreferences for local files
        // Only remove from SharedPreferences for remote playlists
        List<Playlist> playlists = getUserPlaylists();
        // An id not found among user playlists, such as the built-in, counts as remote, so its
        // stored channels are removed.
        boolean isLocalFile = false;
        for (Playlist playlist : playlists) {
            if (playlist.id.equals(playlistId)) {
                if (playlist.m3uUrl != null && playlist.m3uUrl.startsWith("file://")) {
                    isLocalFile = true;
                    break;
                }
            }
        }
        if (!isLocalFile) {
            prefs.edit().remove("channels_" + playlistId).apply();
         }
    }
}
