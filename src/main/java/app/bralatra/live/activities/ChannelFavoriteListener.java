/*
 * Reacts to clicks on the notification detail screen, with the mode set at construction choosing
 * the action. Mode 0 plays the channel and shows an interstitial ad, and mode 1 opens the channel
 * sheet. Any other mode toggles the channel as a favorite under the active playlist. The toggle
 * deletes or inserts through the activity's DAO, shows a short snackbar with the matching message,
 * and then asks the activity to refresh its favorite icon.
 */
package app.bralatra.live.activities;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import app.bralatra.live.R;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;
import app.bralatra.live.utils.PlaylistManager;

public final class ChannelFavoriteListener implements View.OnClickListener {

    public final int mode;

    public final ActivityNotificationDetail activity;
    public final Channel channel;

    public ChannelFavoriteListener(ActivityNotificationDetail activity, Channel channel, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The null, -1 and null arguments are passed to AppUtils.playChannel as they are,
                // and the interstitial is requested only after playback has been started.
                AppUtils.playChannel(activity, activity.parentView, channel, null, -1, null);
                activity.showInterstitialAd();
                break;
            case 1: {
                AppUtils appUtils = activity.activityHelper;
                CoordinatorLayout parentView = activity.parentView;
                androidx.work.impl.model.a callback = new androidx.work.impl.model.a(4);
                appUtils.showChannelSheet(activity, parentView, channel, true, callback);
                break;
            }
            default: {
                // The active playlist id scopes both branches: removal passes it with the channel
                // id, and the inserted entity is built from the channel and this same id.
                String playlistId = PlaylistManager.getInstance(activity).getActivePlaylistId();
                // The toggle trusts the activity's cached favorite flag, not a database read.
                // updateFavoriteIcon must run after the write so the next click sees the new
                // state.
                boolean isFavorite = activity.favorite;
                ChannelDao channelDao = activity.dao;
                String message;
                if (isFavorite) {
                    String channelId = channel.channel_id;
                    ((com.google.android.gms.internal.appset.h) channelDao).e(channelId, playlistId);
                    message = activity.getString(R.string.favorite_removed);
                } else {
                    ChannelEntity entity = ChannelEntity.entity(channel, playlistId);
                    ((com.google.android.gms.internal.appset.h) channelDao).J(entity);
                    message = activity.getString(R.string.favorite_added);
                }
                // Duration -1 is Snackbar.LENGTH_SHORT, and the snackbar is anchored on the
                // activity's parent view.
                Snackbar.make(activity.parentView, message, -1).show();
                activity.updateFavoriteIcon();
                break;
            }
        }
    }
}
