/*
 * Runs one of two posted jobs, picked by the kind number given at construction, and casts the four
 * shared object fields to that job's types. Kind 1 ends a reorder selection in the favorites list:
 * it saves the channel order, leaves drag mode and refreshes the list. Kind 3 fetches one series
 * from the API client with a blocking call and builds a list of seasons, each holding its episodes
 * with a title, an image and a stream URL. It then posts the seasons, the failed response or the
 * thrown exception to the handler, together with the callback.
 */
package androidx.work.impl;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.webkit.internal.j;

import app.bralatra.live.adapters.ChannelPostAdapter;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.utils.ChannelEntry;
import app.bralatra.live.utils.IndexedItems;
import app.bralatra.live.utils.XtreamApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of several posted tasks, chosen by the kind given at construction.
public final class d implements Runnable {
    /**
     * Selects the branch in run; only 1 and 3 do anything, and any other value returns at once.
     */
    public final int a_4;
    public final Object c_3;
    public final Object d;
    public final Object b;
    public final Object e;

    /**
     * The first argument goes to b, the second to c_3, the third to d and the fourth to e; if they
     * are not the types the chosen kind casts to, run fails with a ClassCastException.
     */
    public d(Object first, Object second, Object third, Object fourth, int i) {
        this.a_4 = i;
        this.b = first;
        this.c_3 = second;
        this.d = third;
        this.e = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a_4) {
            case 1:
                {
                    FavoriteFragment fragment = (FavoriteFragment) this.b;
                    // These are one-element arrays, so writing index 0 changes the value for any
                    // other code holding the same array.
                    boolean[] selecting = (boolean[]) this.c_3;
                    int[] selectedPosition = (int[]) this.d;
                    View selectedView = (ImageView) this.e;
                    // Nothing happens unless a selection is active, so a second run after the
                    // first changes nothing.
                    if (selecting[0]) {
                        selecting[0] = false;
                        selectedPosition[0] = -1;
                        // The order is saved while the adapter is still in drag mode, before the
                        // list is redrawn without it.
                        fragment.saveChannelOrder();
                        ChannelPostAdapter adapter = fragment.channelAdapter;
                        adapter.dragMode = false;
                        // Rebinds the rows so that they are drawn with dragMode now false.
                        adapter.notifyDataSetChanged();
                        if (selectedView != null) {
                            // Resource 0 clears the background, removing the highlight from the
                            // selected view.
                            selectedView.setBackgroundResource(0);
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Loads the seasons and episodes of a series and reports them sorted
                    XtreamApiClient apiClient = (XtreamApiClient) this.b;
                    // The id is appended to the query as given, without encoding.
                    String seriesId = (String) this.c_3;
                    Handler handler = (Handler) this.d;
                    j callback = (j) this.e;
                    try {
                        Request request = new Request.Builder()
                                .url(apiClient.buildApiUrl("get_series_info", "&series_id=" + seriesId)).build();
                        // execute blocks the calling thread until the reply arrives, and
                        // try-with-resources closes the response on every path, including a throw.
                        try (Response response = apiClient.client.newCall(request).execute()) {
                            // A non-success status or a missing body posts the response itself
                            // instead of a season list.
                            if (response.isSuccessful() && response.body() != null) {
                                String body = response.body().string();
                                JSONObject root = new JSONObject(body);
                                JSONObject seriesInfo = root.optJSONObject("info");
                                String seriesCover;
                                // The cover falls back from cover to cover_big to movie_image;
                                // with no info object it is "".
                                if (seriesInfo != null) {
                                    seriesCover = seriesInfo.optString("cover", "");
                                    if (seriesCover.isEmpty()) {
                                        seriesCover = seriesInfo.optString("cover_big", "");
                                    }
                                    if (seriesCover.isEmpty()) {
                                        seriesCover = seriesInfo.optString("movie_image", "");
                                    }
                                } else {
                                    seriesCover = "";
                                }
                                // Maps season keys to arrays of episodes; a key whose value is not
                                // an array is skipped.
                                JSONObject episodesBySeason = root.optJSONObject("episodes");
                                ArrayList seasons = new ArrayList<>();
                                if (episodesBySeason != null) {
                                    Iterator<String> seasonKeys = episodesBySeason.keys();
                                    while (seasonKeys.hasNext()) {
                                        String seasonKey = seasonKeys.next();
                                        JSONArray episodeArray = episodesBySeason.optJSONArray(seasonKey);
                                        if (episodeArray == null) {
                                            continue;
                                        }
                                        // position is the season number, items its episodes.
                                        IndexedItems season = new IndexedItems();
                                        season.items = new ArrayList<>();
                                        try {
                                            // Key "2" gives position 2; a key "extra" read after
                                            // one season also gets 2, so positions can repeat.
                                            season.position = Integer.parseInt(seasonKey);
                                        } catch (Exception ex) {
                                            // Non-numeric keys are numbered after the seasons read so far
                                            season.position = seasons.size() + 1;
                                        }
                                        int index = 0;
                                        while (index < episodeArray.length()) {
                                            // Throws if an element is not an object, and the outer
                                            // catch then posts the exception, so all seasons are
                                            // lost.
                                            JSONObject episodeJson = episodeArray.getJSONObject(index);
                                            // ChannelEntry carries the episode: title is its id, url
                                            // its title, group the stream URL, logo the image, epg
                                            // the container extension and position the number.
                                            ChannelEntry episode = new ChannelEntry();
                                            episode.title = episodeJson.optString("id", "");
                                            // The index is raised before the defaults use it, so a
                                            // first episode with no title or number becomes
                                            // "Episode 1" with number 1.
                                            index++;
                                            episode.url = episodeJson.optString("title", "Episode " + index);
                                            episode.position = episodeJson.optInt("episode_num", index);
                                            // The "mp4" default also becomes the file suffix of
                                            // the stream URL.
                                            episode.epg = episodeJson.optString("container_extension",
                                                    "mp4");
                                            episode.logo = "";
                                            JSONObject episodeInfo = episodeJson.optJSONObject("info");
                                            // The image is taken from the info object's
                                            // movie_image, cover_big, cover and then the first
                                            // backdrop_path entry, in that order.
                                            if (episodeInfo != null) {
                                                String image = episodeInfo.optString("movie_image", "");
                                                if (image.isEmpty()) {
                                                    image = episodeInfo.optString("cover_big", "");
                                                }
                                                if (image.isEmpty()) {
                                                    image = episodeInfo.optString("cover", "");
                                                }
                                                if (image.isEmpty()) {
                                                    JSONArray backdrops = episodeInfo.optJSONArray("backdrop_path");
                                                    if (backdrops != null && backdrops.length() > 0) {
                                                        image = backdrops.optString(0, "");
                                                    }
                                                }
                                                episode.logo = image;
                                            }
                                            if (episode.logo.isEmpty()) {
                                                // If there is no cover_big key, movie_image is used;
                                                // if cover_big is present but empty, this gives ""
                                                // and the series cover is tried next.
                                                episode.logo = episodeJson.optString("cover_big",
                                                        episodeJson.optString("movie_image", ""));
                                            }
                                            if (episode.logo.isEmpty()) {
                                                // The last fallback, which is itself "" when the
                                                // series has no cover.
                                                episode.logo = seriesCover;
                                            }
                                            String episodeId = episodeJson.optString("id", "");
                                            // Without an id, no stream URL is built and group (the
                                            // stream URL) keeps its default.
                                            if (!episodeId.isEmpty()) {
                                                // With base B, user u, password p, id 42 and
                                                // extension mkv this gives B/series/u/p/42.mkv; only
                                                // the username and the password pass through
                                                // Uri.encode.
                                                episode.group = apiClient.baseUrl + "/series/" + Uri.encode(apiClient.username)
                                                        + "/" + Uri.encode(apiClient.password) + "/" + episodeId + "."
                                                        + episode.epg;
                                            }
                                            season.items.add(episode);
                                        }
                                        seasons.add(season);
                                    }
                                    // Sorting happens only when an episodes object exists; without
                                    // one, the empty list is posted unsorted.
                                    Collections.sort(seasons, new androidx.core.provider.b(1));
                                }
                                // The callback is reached only through the handler, so it runs on
                                // the handler's thread and not on the one doing the fetch.
                                handler.post(new androidx.appcompat.app.q(23, callback, seasons));
                            } else {
                                handler.post(new androidx.appcompat.app.q(22, callback, response));
                            }
                        }
                    } catch (Exception ex) {
                        // Catches network and JSON errors raised inside the try; the casts above
                        // it are outside the try.
                        handler.post(new androidx.appcompat.app.q(24, callback, ex));
                    }
                    return;
                }
        }
    }
}
