/*
 * Receives the channels downloaded for a playlist on behalf of a CategoryFragment. It caches them
 * in PlaylistManager under the playlist id, then shows the categories built from them. Every path
 * acts only while the fragment is still added, so a result that arrives after the fragment has
 * left its host is dropped.
 */
package app.bralatra.live.fragments;

import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.ChannelListener;
import app.bralatra.live.utils.LoadCallback;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;

public final class PlaylistLoadCallback implements LoadCallback, ChannelListener {

    public final CategoryFragment fragment;
    public final PlaylistManager playlistManager;
    public final Playlist playlist;
    /**
     * FragmentTask sets this to 0 on the M3U path and 1 on the Xtream path; both switch branches
     * in each method do the same work.
     */
    public final int kind;

    public PlaylistLoadCallback(CategoryFragment categoryFragment, PlaylistManager playlistManager, Playlist playlist, int i) {
        kind = i;
        fragment = categoryFragment;
        this.playlistManager = playlistManager;
        this.playlist = playlist;
    }

    @Override
    public final void onChannelsLoaded(ArrayList arrayList) {
        switch (kind) {
            case 0:
                CategoryFragment categoryFragment = fragment;
                if (categoryFragment.isAdded()) {
                    // Caching before showing means a later run of FragmentTask finds these
                    // channels and skips the download.
                    playlistManager.putChannels(playlist.id, arrayList);
                    categoryFragment.showCategories(CategoryFragment.buildCategories(arrayList));
                }
                return;
            default:
                CategoryFragment categoryFragment2 = fragment;
                if (categoryFragment2.isAdded()) {
                    playlistManager.putChannels(playlist.id, arrayList);
                    categoryFragment2.showCategories(CategoryFragment.buildCategories(arrayList));
                }
                return;
        }
    }

    @Override
    public final void onStart() {
        switch (kind) {
            case 0:
                CategoryFragment categoryFragment = fragment;
                if (categoryFragment.isAdded()) {
                    categoryFragment.showLoadError();
                }
                return;
            default:
                CategoryFragment categoryFragment2 = fragment;
                if (categoryFragment2.isAdded()) {
                    categoryFragment2.showLoadError();
                }
                return;
        }
    }

}
