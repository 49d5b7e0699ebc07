/*
 * Handles a pull to refresh on the favourites screen. It either reloads through loadChannels or
 * redisplays the list that channelDao.x returns for the active playlist id.
 */
package app.bralatra.live.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Playlist;
import app.bralatra.live.utils.PlaylistManager;

import java.util.List;

public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    public final FavoriteFragment fragment;

    public RefreshListener2(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        FavoriteFragment fv = this.fragment;
        PlaylistManager pm = PlaylistManager.getInstance(fv.activity);
        SharedPreferences prefs =
                fv.activity.getSharedPreferences(
                        "app.bralatra.live_shared_preferences",
                        Context.MODE_PRIVATE);
        // The saved flag, false when absent, is passed to getActivePlaylist.
        boolean kanaliimActivated =
                prefs.getBoolean("kanaliim_activated", false);
        Playlist activePlaylist = pm.getActivePlaylist(kanaliimActivated);
        // Only a KANALIIM playlist reloads through loadChannels; a null playlist falls through to
        // the other branch.
        if (activePlaylist != null
                && "KANALIIM".equals(activePlaylist.type)) {
            fv.loadChannels(true);
        } else {
            String pid = PlaylistManager
                    .getInstance(fv.activity)
                    .getActivePlaylistId();
            List<ChannelEntity> ents = ((com.google.android.gms.internal.appset.h) fv.channelDao)
                    .x(pid);
            fv.showChannels(ents);
            // This branch stops the refresh indicator itself, right after showChannels.
            fv.swipeRefresh.setRefreshing(false);
        }
    }
}
