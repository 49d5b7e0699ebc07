package app.bralatra.live.utils;

import android.content.Context;

import app.bralatra.live.models.Playlist;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs / removes website-provided playlists into the local PlaylistManager.
 *
 * Each array entry is read for "id", "m3u_url" and an optional "playlist_name".
 */
public abstract class WebsitePlaylistSync {

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Re-reads the local playlist store and REMOVES any playlist whose ID
     * begins with "website_". Updates activePlaylistId if it was removed.
     */
    public static void removeWebsitePlaylists(Context context) {
        PlaylistManager pm = PlaylistManager.getInstance(context);
        List<Playlist> local = pm.getUserPlaylists();
        String activeId = pm.getActivePlaylistId();
        boolean changed = false;
        boolean activeWasRemoved = false;

        // Going backwards lets remove(i) drop an entry without skipping the next one.
        for (int i = local.size() - 1; i >= 0; i--) {
            Playlist p = local.get(i);
            if (p.id.startsWith("website_")) {
                if (p.id.equals(activeId)) activeWasRemoved = true;
                // Channels are dropped before the list entry, so a removed playlist leaves no
                // cached channels behind.
                pm.removeChannels(p.id);
                local.remove(i);
                changed = true;
            }
        }

        if (changed) {
            context.getSharedPreferences(
                    context.getPackageName() + "_playlists", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user_playlists", new Gson().toJson(local))
                    .apply();

            if (activeWasRemoved) {
                // The first remaining playlist becomes active. If none are left, the active ID is
                // set to null.
                List<Playlist> remaining = pm.getUserPlaylists();
                pm.setActivePlaylistId(
                        remaining.isEmpty() ? null : remaining.get(0).id);
            }
        }
    }

    /**
     * Removes local website playlists missing from the array and adds or
     * updates all playlists in the array.
     * Sets a new active playlist if one was added, if the user had none,
     * or if the active playlist was removed.
     */
    public static void syncWebsitePlaylists(Context context,
                                            JSONArray websitePlaylists) throws JSONException {
        PlaylistManager pm = PlaylistManager.getInstance(context);
        List<Playlist> localPlaylists = pm.getUserPlaylists();
        // This is read before any change. Later edits to the list must not affect it.
        boolean hadNoPlaylists = localPlaylists.isEmpty();

        // Build set of server playlist IDs
        Set<String> serverIds = new HashSet<>();
        // All IDs are read before anything changes. A missing or non-integer "id" throws
        // JSONException while local data is still untouched.
        for (int i = 0; i < websitePlaylists.length(); i++) {
            JSONObject obj = websitePlaylists.getJSONObject(i);
            // Server IDs are namespaced, for example id 7 becomes "website_7". Only IDs with this
            // prefix are ever removed.
            serverIds.add("website_" + obj.getInt("id"));
        }

        String activePlaylistId = pm.getActivePlaylistId();
        boolean changed = false;
        boolean activeRemoved = false;
        String activeSetToId = null;

        // 1. Remove local website playlists NOT in server response
        for (int i = localPlaylists.size() - 1; i >= 0; i--) {
            Playlist p = localPlaylists.get(i);
            if (p.id.startsWith("website_") && !serverIds.contains(p.id)) {
                if (p.id.equals(activePlaylistId)) activeRemoved = true;
                pm.removeChannels(p.id);
                localPlaylists.remove(i);
                changed = true;
            }
        }

        // 2. Add or update playlists from server response (preserving input order)
        for (int i = 0; i < websitePlaylists.length(); i++) {
            JSONObject obj = websitePlaylists.getJSONObject(i);
            String playlistId  = "website_" + obj.getInt("id");
            // getString throws JSONException when "m3u_url" is missing.
            String m3uUrl      = obj.getString("m3u_url");
            // The name is used only for new playlists. Existing ones keep their stored name.
            String name        = obj.optString("playlist_name", "");
            if (name.isEmpty()) name = "My Playlist";

            Playlist existing = null;
            // This search also sees playlists added earlier in this loop. A repeated ID in the
            // array updates that entry and does not add a second one.
            for (Playlist p : localPlaylists) {
                if (playlistId.equals(p.id)) {
                    existing = p;
                    break;
                }
            }

            if (existing != null) {
                // Update URL only if it changed
                if (!m3uUrl.equals(existing.m3uUrl)) {
                    existing.m3uUrl = m3uUrl;
                    existing.type   = "M3U";
                    pm.removeChannels(playlistId);
                    changed = true;
                }
            } else {
                // New playlist — always set as active
                Playlist newPlaylist = new Playlist();
                newPlaylist.id      = playlistId;
                newPlaylist.name    = name;
                newPlaylist.type    = "M3U";
                newPlaylist.m3uUrl  = m3uUrl;
                localPlaylists.add(newPlaylist);
                // When several playlists are new, the last one in array order becomes active.
                activeSetToId = playlistId;
                changed = true;
            }
        }

        // Nothing is written when no playlist was removed, added or changed.
        if (changed) {
            context.getSharedPreferences(
                    context.getPackageName() + "_playlists", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user_playlists", new Gson().toJson(localPlaylists))
                    .apply();
        }

        // 3. Selection of active playlist:
        //    - New playlist added → always switch to it
        //    - User had none → auto-select first
        //    - Active one was explicitly removed from server → auto-select first
        //    - Everything else → leave the user's current choice untouched
        if (activeSetToId != null) {
            pm.setActivePlaylistId(activeSetToId);
        } else if (hadNoPlaylists && !localPlaylists.isEmpty()) {
            pm.setActivePlaylistId(localPlaylists.get(0).id);
        } else if (activeRemoved) {
            // This runs only when nothing was added and the active playlist was removed. The first
            // remaining playlist becomes active, or null if none are left.
            List<Playlist> remaining = pm.getUserPlaylists();
            pm.setActivePlaylistId(
                    remaining.isEmpty() ? null : remaining.get(0).id);
        }
    }
}
