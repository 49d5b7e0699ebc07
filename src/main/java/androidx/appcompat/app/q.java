package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityAddPlaylist;
import app.bralatra.live.activities.ActivitySearch;
import app.bralatra.live.activities.AddPlaylistSnackbarRunnable;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.PlaylistResultListener;
import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.adapters.HomeRow;
import app.bralatra.live.adapters.HomeRowViewHolder;
import app.bralatra.live.callbacks.CallbackBootstrap;
import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.ChannelCache;
import app.bralatra.live.utils.LoadCallback;
import app.bralatra.live.utils.M3uParser;
import app.bralatra.live.utils.PlaylistManager;
import app.bralatra.live.utils.WebsitePlaylistSync;

import androidx.webkit.internal.j;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One Runnable for several app tasks; the kind given to the constructor picks the branch in run(),
 * and b and c are cast to what that kind expects (see each case).
 */
public final class q implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public /* synthetic */ q(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 11: {
                // Runs on its own thread: reads the picked M3U file, parses it and saves it as a
                // local playlist whose channels live in the playlist prefs (removeChannels keeps
                // those for "file://" playlists).
                ActivityAddPlaylist activity = (ActivityAddPlaylist) this.b;
                Uri uri = (Uri) this.c;
                ArrayList<Channel> channels;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    if (in == null) {
                        activity.runOnUiThread(new AddPlaylistSnackbarRunnable(activity, 0));
                        return;
                    }
                    channels = M3uParser.parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    activity.runOnUiThread(new AddPlaylistSnackbarRunnable(activity, 0));
                    return;
                }
                if (channels.isEmpty()) {
                    activity.runOnUiThread(new AddPlaylistSnackbarRunnable(activity, 1));
                    return;
                }
                PlaylistManager playlistManager = PlaylistManager.getInstance(activity);
                Playlist playlist = activity.playlist != null ? activity.playlist : new Playlist();
                String name = activity.nameInput != null && activity.nameInput.getText() != null
                        ? activity.nameInput.getText().toString().trim() : "";
                if (name.isEmpty()) {
                    // Without a typed name the file name is used, e.g. "tv.m3u".
                    String segment = uri.getLastPathSegment();
                    name = segment != null ? segment.substring(segment.lastIndexOf('/') + 1) : "Playlist";
                }
                playlist.name = name;
                playlist.type = "M3U";
                playlist.m3uUrl = "file://" + uri.getPath();
                playlist.xcServer = null;
                playlist.xcUsername = null;
                playlist.xcPassword = null;
                List<Playlist> userPlaylists = playlistManager.getUserPlaylists();
                boolean replaced = false;
                for (int i = 0; i < userPlaylists.size(); i++) {
                    if (userPlaylists.get(i).id.equals(playlist.id)) {
                        userPlaylists.set(i, playlist);
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    userPlaylists.add(playlist);
                }
                playlistManager.prefs.edit()
                        .putString("user_playlists", playlistManager.gson.toJson(userPlaylists))
                        .putString("channels_" + playlist.id, playlistManager.gson.toJson(channels))
                        .apply();
                playlistManager.setChannels(playlist.id, channels);
                playlistManager.setActivePlaylistId(playlist.id);
                activity.runOnUiThread(() -> {
                    // -1 is RESULT_OK; the screen closes 600 ms after the saved snackbar, as a
                    // save from the form does.
                    activity.setResult(-1);
                    View contentView = activity.findViewById(android.R.id.content);
                    Snackbar.make(contentView, contentView.getResources().getText(R.string.playlist_saved), -1).show();
                    AppUtils.runDelayed(new PlaylistResultListener(activity), 600);
                });
                return;
            }
            case 12: {
                // Puts the copy label back after the "copied" text (the platform's "Copy").
                Context context = (Context) this.b;
                Button button = (Button) this.c;
                button.setText(context.getString(android.R.string.copy));
                return;
            }
            case 13: {
                // KANALIIM search on the server; the call is kept in pendingCall.
                ActivitySearch search = (ActivitySearch) this.b;
                String query = (String) this.c;
                Call<CallbackChannel> call = ApiClientFactory.createApi(search.prefsHelper.y())
                        .getSearchChannel(query, 12, "YOUR_API_KEY");
                search.pendingCall = call;
                call.enqueue(new Callback<CallbackChannel>() {
                    @Override
                    public void onResponse(Call<CallbackChannel> c, Response<CallbackChannel> response) {
                        search.setLoading(false);
                        CallbackChannel resp = response.body();
                        if (resp != null && "ok".equals(resp.status)) {
                            search.bannerContainer.setVisibility(View.VISIBLE);
                            if (resp.posts == null || resp.posts.isEmpty()) {
                                search.showNoItem(true);
                            } else {
                                search.channelAdapter.appendItems(resp.posts);
                            }
                        } else {
                            search.showFailure(search.getString(R.string.failed_text), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackChannel> c, Throwable t) {
                        search.setLoading(false);
                        // A call cancelled on purpose shows nothing.
                        if (!c.isCanceled()) {
                            search.showFailure(search.getString(AppUtils.hasInternet(search)
                                    ? R.string.failed_text : R.string.no_internet_text), true);
                        }
                    }
                });
                return;
            }
            case 14: {
                // Three seconds after "no playlist": a playlist may have arrived meanwhile (the
                // website sync runs on a thread), so the screen loads it.
                MainActivity activity = (MainActivity) this.b;
                PlaylistManager playlistManager = (PlaylistManager) this.c;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (playlistManager.getActivePlaylist(activity.prefsHolder.L()) != null) {
                    activity.loadPlaylist();
                }
                return;
            }
            case 15: {
                // After the native ad is built: on TV the ad view may have added focusable
                // children, so focus is kept on the row itself again.
                HomeAdapter adapter = (HomeAdapter) this.b;
                View adHost = (View) this.c;
                if (AppUtils.isTelevision(adapter.context)) {
                    adHost.setFocusable(true);
                    adHost.setFocusableInTouchMode(false);
                    if (adHost instanceof ViewGroup) {
                        ((ViewGroup) adHost).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                }
                return;
            }
            case 16: {
                // Once laid out, a long row title scrolls (marquee needs the view selected).
                HomeRowViewHolder holder = (HomeRowViewHolder) this.b;
                HomeRow row = (HomeRow) this.c;
                if (row.title != null) {
                    holder.title.setSelected(true);
                }
                return;
            }
            case 17: {
                // Writes the KANALIIM channels to filesDir/channel_cache.json, read back by
                // ChannelCache.loadFromCache on the next start.
                ChannelCache cache = (ChannelCache) this.b;
                Context context = (Context) this.c;
                ArrayList<Channel> snapshot;
                synchronized (cache) {
                    snapshot = new ArrayList<>(cache.channels);
                }
                try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "channel_cache.json"))) {
                    ChannelCache.gson.toJson(snapshot, writer);
                } catch (Exception e) {
                    // The cache is optional; a failed write leaves the old file.
                }
                return;
            }
            case 18:
                // Playlist download answered with an error status or no body.
                ((LoadCallback) this.b).onStart();
                return;
            case 19:
                ((LoadCallback) this.b).onChannelsLoaded((ArrayList<Channel>) this.c);
                return;
            case 20:
                // Network or parse error while loading the playlist.
                ((LoadCallback) this.b).onStart();
                return;
            case 21: {
                // Syncs the website playlists of the bootstrap reply into the local store.
                List<CallbackBootstrap.WebsitePlaylist> websitePlaylists = (List<CallbackBootstrap.WebsitePlaylist>) this.b;
                Context context = (Context) this.c;
                try {
                    if (websitePlaylists == null || websitePlaylists.isEmpty()) {
                        WebsitePlaylistSync.removeWebsitePlaylists(context);
                        return;
                    }
                    JSONArray array = new JSONArray();
                    for (CallbackBootstrap.WebsitePlaylist wp : websitePlaylists) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", wp.id);
                        obj.put("m3u_url", wp.m3u_url == null ? "" : wp.m3u_url);
                        obj.put("playlist_name", wp.playlist_name == null ? "" : wp.playlist_name);
                        array.put(obj);
                    }
                    WebsitePlaylistSync.syncWebsitePlaylists(context, array);
                } catch (Exception e) {
                    // A malformed entry leaves the local playlists unchanged.
                }
                return;
            }
            case 22:
                // Series info answered with an error status or no body.
                ((j) this.b).onSeriesFailed();
                return;
            case 23:
                ((j) this.b).onSeriesLoaded((ArrayList) this.c);
                return;
            case 24:
                ((j) this.b).onSeriesFailed();
                return;
            default:
                return;
        }
    }
}
