/*
 * Runnable that does one of two jobs for a CategoryFragment, chosen by kind. Kind 0 loads
 * categories for the active playlist. It reads an activation flag from shared preferences and
 * picks the playlist. It then serves cached channels from PlaylistManager, calls the remote
 * category API, or downloads the playlist and hands the result to PlaylistLoadCallback. Every
 * other kind moves focus to the first focusable category row and sets where left and up focus
 * moves go from it.
 */
package app.bralatra.live.fragments;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.rests.ApiClientFactory;
import app.bralatra.live.utils.M3uParser;
import app.bralatra.live.utils.PlaylistManager;
import app.bralatra.live.utils.XtreamApiClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class FragmentTask implements Runnable {
    public final int kind;
    public final CategoryFragment fragment;

    public FragmentTask(CategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlaylistManager playlistManager = PlaylistManager.getInstance(fragment.activity);
                SharedPreferences prefs = fragment.activity.getSharedPreferences(
                        "app.bralatra.live_shared_preferences", 0);
                // The flag defaults to false when the preference was never written, and it is
                // passed straight to getActivePlaylist.
                boolean kanaliimActive = prefs.getBoolean("kanaliim_activated", false);
                Playlist playlist = playlistManager.getActivePlaylist(kanaliimActive);
                
                // With no active playlist, the refresh indicator stops, the empty state is shown,
                // and its message asks the user to add a playlist.
                if (playlist == null) {
                    fragment.setRefreshing(false);
                    fragment.showEmptyState(true);
                    ((TextView) fragment.rootView.findViewById(R.id.no_item_message)).setText(R.string.hint_add_playlist);
                    return;
                }

                // This type goes to the network on every run with no local cache check. The call
                // is kept on the fragment, and its answer arrives asynchronously through the
                // enqueued callback.
                if ("KANALIIM".equals(playlist.type)) {
                    fragment.categoryCall = ApiClientFactory.createApi(
                        fragment.appSetClient.y()
                    ).getAllCategories("YOUR_API_KEY");
                    fragment.categoryCall.enqueue(new androidx.webkit.internal.j(fragment, 24));
                    return;
                }

                if ("M3U".equals(playlist.type) || "M3U_PLUS".equals(playlist.type)) {
                    // Cached channels for the playlist id are reused when present; null and an
                    // empty list both count as absent and lead to a download.
                    List channels = playlistManager.getChannels(playlist.id);
                    if (channels != null && !channels.isEmpty()) {
                        fragment.showCategories(CategoryFragment.buildCategories(channels));
                    } else {
                        // Each download builds its own client with a 30 second connect timeout and
                        // a 60 second read timeout.
                        OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .build();
                        // The callback caches the parsed channels under playlist.id and shows the
                        // categories built from them.
                        new M3uParser(client).loadUrl(
                            playlist.m3uUrl,
                            new PlaylistLoadCallback(fragment, playlistManager, playlist, 0)
                        );
                    }
                } else if ("XTREAM".equals(playlist.type)) {
                    List channels = playlistManager.getChannels(playlist.id);
                    if (channels != null && !channels.isEmpty()) {
                        fragment.showCategories(CategoryFragment.buildCategories(channels));
                    } else {
                        OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .build();
                        // Uses the server and credentials stored on the playlist; the callback
                        // stores and shows the results the same way as on the M3U path.
                        new XtreamApiClient(
                            client, playlist.xcServer, playlist.xcUsername, playlist.xcPassword
                        ).loadChannelsAsync(new PlaylistLoadCallback(fragment, playlistManager, playlist, 1));
                    }
                } else {
                    // Any other type string, null included, ends in the load error view, because
                    // every equals check above is made on the literal.
                    fragment.showLoadError();
                }
                break;

            case 1:
                // Position 0 is tried first; if its holder is not laid out or not focusable, the
                // loop below scans for another row.
                RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null && holder.itemView.isFocusable()) {
                    holder.itemView.requestFocus();
                    // Left leads to the navigation rail and up to lyt_parent, so D-pad moves out
                    // of the list land on those views.
                    holder.itemView.setNextFocusLeftId(R.id.navigation_rail);
                    holder.itemView.setNextFocusUpId(R.id.lyt_parent);
                } else {
                    // The scan stops at the smaller of the category count and 10. With 3
                    // categories it checks positions 0, 1 and 2, then gives up silently if none is
                    // focusable.
                    for (int i = 0; i < fragment.categoryAdapter.categories.size() && i < 10; i++) {
                        RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForAdapterPosition(i);
                        if (vh != null && vh.itemView.isFocusable()) {
                            vh.itemView.requestFocus();
                            vh.itemView.setNextFocusLeftId(R.id.navigation_rail);
                            vh.itemView.setNextFocusUpId(R.id.lyt_parent);
                            break;
                        }
                    }
                }
                break;

            default:
                RecyclerView.ViewHolder holder2 = fragment.recyclerView.findViewHolderForAdapterPosition(0);
                if (holder2 != null && holder2.itemView.isFocusable()) {
                    holder2.itemView.requestFocus();
                    holder2.itemView.setNextFocusLeftId(R.id.navigation_rail);
                    holder2.itemView.setNextFocusUpId(R.id.lyt_parent);
                } else {
                    for (int i = 0; i < fragment.categoryAdapter.categories.size() && i < 10; i++) {
                        RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForAdapterPosition(i);
                        if (vh != null && vh.itemView.isFocusable()) {
                            vh.itemView.requestFocus();
                            vh.itemView.setNextFocusLeftId(R.id.navigation_rail);
                            vh.itemView.setNextFocusUpId(R.id.lyt_parent);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
