/*
 * Receives playlist parsing results for a RecentFragment, and both modes behave the same. Each
 * callback acts only while the fragment is still added. onStart reports onLoadFailed(1).
 * onChannelsLoaded sets the channel count, stores the channels under the playlist's id and then
 * shows them.
 */
package app.bralatra.live.fragments;

import app.bralatra.live.models.Channel;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.ChannelListener;
import app.bralatra.live.utils.LoadCallback;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;

public final class PlaylistCallback implements LoadCallback, ChannelListener {
    public final int mode;
    public final RecentFragment fragment;
    public final PlaylistManager playlistStore;
    public final Playlist playlist;

    public PlaylistCallback(RecentFragment fragment, PlaylistManager playlistStore, Playlist playlist, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.playlistStore = playlistStore;
        this.playlist = playlist;
    }

    @Override
    public final void onStart() {
        switch (this.mode) {
            case 1:
                if (this.fragment.isAdded()) {
                    this.fragment.onLoadFailed(1);
                }
                break;
            default:
                if (this.fragment.isAdded()) {
                    this.fragment.onLoadFailed(1);
                }
                break;
        }
    }

    @Override
    public final void onChannelsLoaded(ArrayList<Channel> parsedChannels) {
        switch (this.mode) {
            default:
                if (this.fragment.isAdded()) {
                    // channelCount is the full parsed size, which onPositionChange compares with
                    // the rows loaded so far; for example, 120 parsed channels set it to 120.
                    this.fragment.channelCount = parsedChannels.size();
                    // The channels are stored under this playlist's id before showChannels
                    // displays them.
                    this.playlistStore.putChannels(this.playlist.id, parsedChannels);
                    this.fragment.showChannels(parsedChannels);
                }
                break;
            case 1:
                if (this.fragment.isAdded()) {
                    this.fragment.channelCount = parsedChannels.size();
                    this.playlistStore.putChannels(this.playlist.id, parsedChannels);
                    this.fragment.showChannels(parsedChannels);
                }
                break;
        }
    }
}
