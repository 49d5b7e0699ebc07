/*
 * Talks to an Xtream-style player_api.php endpoint with a username and password, and turns its
 * JSON into Category and Channel objects. The constructor normalises the host once into baseUrl.
 * buildApiUrl appends the credentials and an action to it, and each category method does one
 * blocking GET that maps category_id and category_name. loadAllChannels calls those methods in the
 * order live, VOD, series, and fetches the matching stream list after each. It names each item's
 * category from a map built from that phase's categories, and builds playable URLs from baseUrl,
 * the encoded credentials and the stream id. loadChannelsAsync runs it on a fresh thread and posts
 * the outcome to the main looper.
 */
package app.bralatra.live.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.bralatra.live.models.Category;
import app.bralatra.live.models.Channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are final and set in the constructor, so one instance can be shared across the
 * threads loadChannelsAsync starts.
 */
public final class XtreamApiClient {

    /**
     * Every request here uses the blocking execute call, so callers must keep these methods off
     * the main thread.
     */
    public final OkHttpClient client;
    /**
     * Holds the normalised host; paths are appended after it starting with a slash.
     */
    public final String baseUrl;
    /**
     * Kept raw here; buildApiUrl and loadAllChannels URL-encode the credentials where they are
     * used.
     */
    public final String username;
    public final String password;

    public XtreamApiClient(OkHttpClient client, String hostUrl, String username, String password) {
        this.client = client;
        // Normalize: trim whitespace, add http:// if no scheme, remove trailing slash
        String url = hostUrl == null ? "" : hostUrl.trim();
        // A null host stays as the empty string, so baseUrl is empty and request URLs begin with
        // /player_api.php.
        if (hostUrl != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // Only one trailing slash is removed.
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        this.baseUrl = url;
        this.username = username;
        this.password = password;
    }

    // ── Core API call ──────────────────────────────────────────────────────────

    public String buildApiUrl(String action, String extraParams) {
        // Uri.encode keeps characters such as & or = in the credentials from splitting the query;
        // action is appended as given.
        String url = baseUrl + "/player_api.php?username=" + Uri.encode(username)
                + "&password=" + Uri.encode(password)
                + "&action=" + action;
        // extraParams must be non-null, and to form valid query parameters it must begin with &;
        // every caller in this class passes an empty string.
        if (!extraParams.isEmpty()) {
            url += extraParams;
        }
        return url;
    }

    // ── Categories ─────────────────────────────────────────────────────────────

    public ArrayList<Category> getLiveCategories() throws IOException, JSONException {
        // A non-success status or missing body yields an empty list, while a body that is not a
        // JSON array throws JSONException to the caller.
        Request request = new Request.Builder()
                .url(buildApiUrl("get_live_categories", ""))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body into memory before it is parsed.
                String body = response.body().string();
                JSONArray array = new JSONArray(body);
                ArrayList<Category> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Category cat = new Category();
                    try {
                        // category_id arrives as text; a value that is not an integer leaves cid
                        // unassigned, and the category is still added.
                        cat.cid = Integer.parseInt(obj.optString("category_id", "0"));
                    } catch (Exception ignored) {}
                    cat.category_name = obj.optString("category_name", "Other");
                    list.add(cat);
                }
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same request and mapping as getLiveCategories, for the get_vod_categories action.
     */
    public ArrayList<Category> getVodCategories() throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(buildApiUrl("get_vod_categories", ""))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                JSONArray array = new JSONArray(body);
                ArrayList<Category> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Category cat = new Category();
                    try {
                        cat.cid = Integer.parseInt(obj.optString("category_id", "0"));
                    } catch (Exception ignored) {}
                    cat.category_name = obj.optString("category_name", "Other");
                    list.add(cat);
                }
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same request and mapping as getLiveCategories, for the get_series_categories action.
     */
    public ArrayList<Category> getSeriesCategories() throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(buildApiUrl("get_series_categories", ""))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                String body = response.body().string();
                JSONArray array = new JSONArray(body);
                ArrayList<Category> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Category cat = new Category();
                    try {
                        cat.cid = Integer.parseInt(obj.optString("category_id", "0"));
                    } catch (Exception ignored) {}
                    cat.category_name = obj.optString("category_name", "Other");
                    list.add(cat);
                }
                return list;
            }
        }
        return new ArrayList<>();
    }

    // ── Channels ───────────────────────────────────────────────────────────────

    /**
     * Loads all channels in a background thread.
     * Callback is delivered on the main thread.
     */
    public void loadChannelsAsync(ChannelListener listener) {
        // Each call starts its own thread and nothing here cancels it; the handler is bound to the
        // main looper whatever thread creates it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // loadAllChannels is static and takes this client, so it can also run on a caller's own
        // thread with any handler.
        new Thread(() -> loadAllChannels(this, mainHandler, listener)).start();
    }

    /**
     * Runs live, VOD and series phases in order on the calling thread, with six blocking requests.
     * Any exception in any phase skips the rest and reports only onStart. Channels already
     * collected are then discarded.
     */
    public static void loadAllChannels(XtreamApiClient apiClient, Handler mainHandler, ChannelListener listener) {
        // Encoded once here for the stream URL paths; buildApiUrl encodes the same values again
        // for the query strings.
        String password = Uri.encode(apiClient.password);
        String username = Uri.encode(apiClient.username);
        String baseUrl = apiClient.baseUrl;
        OkHttpClient client = apiClient.client;
        try {
            ArrayList<Channel> allChannels = new ArrayList<>();

            // ── 1. Live channels ───────────────────────────────────────────
            ArrayList<Category> liveCats = apiClient.getLiveCategories();
            // Keys are String.valueOf(cid), so a stream's category_id matches only in plain
            // decimal form: "5" finds the category whose cid is 5.
            HashMap<String, String> liveCatMap = new HashMap<>();
            for (Category cat : liveCats) {
                liveCatMap.put(String.valueOf(cat.cid), cat.category_name);
            }

            // Categories come first because the map above is needed to name each stream's
            // category.
            Request liveReq = new Request.Builder()
                    .url(apiClient.buildApiUrl("get_live_streams", ""))
                    .build();
            try (Response liveResp = client.newCall(liveReq).execute()) {
                // A non-success response adds nothing for this phase but does not stop the later
                // phases; only a thrown exception does.
                if (liveResp.isSuccessful() && liveResp.body() != null) {
                    String body = liveResp.body().string();
                    JSONArray streams = new JSONArray(body);
                    for (int i = 0; i < streams.length(); i++) {
                        JSONObject obj = streams.getJSONObject(i);
                        Channel ch = new Channel();
                        // A missing stream_id makes the id fall back to the array index, and that
                        // channel gets no channel_url below.
                        ch.channel_id = "xc_" + obj.optString("stream_id", String.valueOf(i));
                        ch.channel_name = obj.optString("name", "Channel " + (i + 1));
                        ch.channel_image = obj.optString("stream_icon", "");
                        ch.channel_type = "STREAM";
                        String catId = obj.optString("category_id", "");
                        ch.category_id = catId;
                        // An empty or unknown category_id gets the name Other, while category_id
                        // keeps the raw text.
                        ch.category_name = liveCatMap.getOrDefault(catId, "Other");

                        String streamId = obj.optString("stream_id", "");
                        if (!streamId.isEmpty()) {
                            ch.channel_url = baseUrl + "/live/" + username + "/" + password + "/" + streamId + ".m3u8";
                        }
                        allChannels.add(ch);
                    }
                }
            }

            // ── 2. VOD / Movies ────────────────────────────────────────────
            ArrayList<Category> vodCats = apiClient.getVodCategories();
            HashMap<String, String> vodCatMap = new HashMap<>();
            for (Category cat : vodCats) {
                vodCatMap.put(String.valueOf(cat.cid), cat.category_name);
            }

            Request vodReq = new Request.Builder()
                    .url(apiClient.buildApiUrl("get_vod_streams", ""))
                    .build();
            try (Response vodResp = client.newCall(vodReq).execute()) {
                if (vodResp.isSuccessful() && vodResp.body() != null) {
                    String body = vodResp.body().string();
                    JSONArray vodStreams = new JSONArray(body);
                    for (int i = 0; i < vodStreams.length(); i++) {
                        JSONObject obj = vodStreams.getJSONObject(i);
                        Channel ch = new Channel();
                        // The xc_vod_ prefix keeps movie ids apart from live ids that share the
                        // same stream_id number.
                        ch.channel_id = "xc_vod_" + obj.optString("stream_id", String.valueOf(i));
                        ch.channel_name = obj.optString("name", "Movie " + (i + 1));
                        ch.channel_image = obj.optString("stream_icon", "");
                        ch.channel_type = "VOD";
                        String catId = obj.optString("category_id", "");
                        ch.category_id = catId;
                        ch.category_name = vodCatMap.getOrDefault(catId, "Other");

                        String streamId = obj.optString("stream_id", "");
                        // container_extension sets the file suffix and defaults to mp4; with mkv
                        // and stream_id 7 the URL ends /movie/u/p/7.mkv.
                        String ext = obj.optString("container_extension", "mp4");
                        if (!streamId.isEmpty()) {
                            ch.channel_url = baseUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + ext;
                        }
                        allChannels.add(ch);
                    }
                }
            }

            // ── 3. Series ──────────────────────────────────────────────────
            ArrayList<Category> seriesCats = apiClient.getSeriesCategories();
            HashMap<String, String> seriesCatMap = new HashMap<>();
            for (Category cat : seriesCats) {
                seriesCatMap.put(String.valueOf(cat.cid), cat.category_name);
            }

            Request seriesReq = new Request.Builder()
                    .url(apiClient.buildApiUrl("get_series", ""))
                    .build();
            try (Response seriesResp = client.newCall(seriesReq).execute()) {
                if (seriesResp.isSuccessful() && seriesResp.body() != null) {
                    String body = seriesResp.body().string();
                    JSONArray seriesArr = new JSONArray(body);
                    for (int i = 0; i < seriesArr.length(); i++) {
                        JSONObject obj = seriesArr.getJSONObject(i);
                        Channel ch = new Channel();
                        // Series get an id and a video_id from series_id but no channel_url.
                        ch.channel_id = "xc_series_" + obj.optString("series_id", String.valueOf(i));
                        ch.channel_name = obj.optString("name", "Series " + (i + 1));
                        String cover = obj.optString("cover", "");
                        // cover_big is used only when cover is missing or empty.
                        if (cover.isEmpty()) cover = obj.optString("cover_big", "");
                        ch.channel_image = cover;
                        ch.channel_type = "SERIES";
                        ch.video_id = obj.optString("series_id", "");
                        String catId = obj.optString("category_id", "");
                        ch.category_id = catId;
                        ch.category_name = seriesCatMap.getOrDefault(catId, "Other");
                        // allChannels is posted only after all three phases finish, so the
                        // listener gets live, VOD and series items in that order in one list.
                        allChannels.add(ch);
                    }
                }
            }

            // Deliver result on main thread
            mainHandler.post(() -> listener.onChannelsLoaded(allChannels));

        } catch (Exception e) {
            // onStart is the listeners' failure path.
            mainHandler.post(() -> listener.onStart());
        }
    }
}
