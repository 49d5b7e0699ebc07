/*
 * Relays playlist loading events to MainActivity. onStart hides the loading view and shows the
 * empty view. onChannelsLoaded caches the channels in PlaylistManager under the playlist's id
 * before handing them to populateChannels. Both mode values run identical steps.
 */
package app.bralatra.live.activities;

import android.view.View;

import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.ChannelListener;
import app.bralatra.live.utils.LoadCallback;
import app.bralatra.live.utils.PlaylistManager;

import java.util.ArrayList;

public final class MainActivityCallback implements LoadCallback, ChannelListener {
    public final MainActivity activity;
    public final PlaylistManager manager;
    public final Playlist playlist;
    /**
     * Chooses a switch branch in each callback, but 0 and every other value lead to the same work.
     */
    public final int mode;

    public MainActivityCallback(MainActivity activity, PlaylistManager manager, Playlist playlist, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.manager = manager;
        this.playlist = playlist;
    }

    @Override
    public void onStart() {
        switch (mode){
            case 0 ->   {
                MainActivity facc= activity;
                View rootView = facc.loadingView;
                if (rootView != null) rootView.setVisibility(View.GONE);
                // Unlike loadingView, emptyView has no null check, so it must exist before onStart
                // runs.
                facc.emptyView.setVisibility(View.VISIBLE);
            }
            default ->  {
                MainActivity fscc= activity;
                View xlll = fscc.loadingView;
                if (xlll != null) xlll.setVisibility(View.GONE);
                fscc.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onChannelsLoaded(ArrayList channels) {
        switch (mode){
            case 0 ->  {
                MainActivity ss= activity;
                // Caching first means the manager already holds this list when populateChannels
                // runs.
                manager.putChannels(playlist.id, channels);
                ss.populateChannels(channels, playlist);
            }
            default ->  {
                MainActivity  dd= activity;
                manager.putChannels(playlist.id, channels);
                dd.populateChannels(channels, playlist);
            }
        }
    }
}
