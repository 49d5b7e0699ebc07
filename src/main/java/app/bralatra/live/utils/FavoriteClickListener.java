/*
 * Toggles a channel's favorite state from the bottom sheet, then dismisses the sheet. When
 * defaultValue is set, the host detail activity does the toggle. Otherwise the controller's
 * isFavorite flag chooses which repository call to make, and the result is confirmed with a
 * Snackbar.
 */
package app.bralatra.live.utils;

import android.app.Activity;
import android.view.View;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityChannelDetail;
import app.bralatra.live.activities.ActivityNotificationDetail;
import app.bralatra.live.activities.ChannelFavoriteListener;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.listener.CompleteListener;
import app.bralatra.live.models.Channel;

import com.google.android.material.snackbar.Snackbar;

public final class FavoriteClickListener implements View.OnClickListener {
    public final AppUtils controller;
    /**
     * When true, the host must be ActivityNotificationDetail or ActivityChannelDetail; any other
     * activity fails the cast in onClick.
     */
    public final boolean defaultValue;
    public final Activity activity;
    public final com.google.android.gms.internal.appset.h repository;
    public final Channel channel;
    public final String categoryName;
    public final CompleteListener completeListener;
    public final View v;

    public FavoriteClickListener(AppUtils controller, boolean defaultValue, Activity activity, com.google.android.gms.internal.appset.h repository, Channel channel, String categoryName, CompleteListener completeListener, View v) {
        this.controller = controller;
        this.defaultValue = defaultValue;
        this.activity = activity;
        this.repository = repository;
        this.channel = channel;
        this.categoryName = categoryName;
        this.completeListener = completeListener;
        this.v = v;
    }

    @Override
    public final void onClick(View v) {
        // When set, the sheet belongs to a detail screen, which handles the toggle itself.
        if (this.defaultValue && this.activity instanceof ActivityNotificationDetail) {
            new ChannelFavoriteListener((ActivityNotificationDetail) this.activity, this.channel, 2).onClick(v);
        } else if (this.defaultValue) {
            ((ActivityChannelDetail) this.activity).startFavorite();
        } else {
            String message;
            // isFavorite is read from the controller at click time; this listener does not change
            // it.
            if (this.controller.isFavorite) {
                // Removal passes the channel id and category name to e. Only this branch calls
                // completeListener, so that listener must be non-null when the channel is a
                // favorite.
                this.repository.e(this.channel.channel_id, this.categoryName);
                message = this.activity.getString(R.string.favorite_removed);
                this.completeListener.onComplete();
            } else {
                // Adding passes J an entity built from the channel and the category name.
                this.repository.J(ChannelEntity.entity(this.channel, this.categoryName));
                message = this.activity.getString(R.string.favorite_added);
            }

            // Anchored on the view given at construction, not on the clicked view.
            Snackbar.make(this.v, message, Snackbar.LENGTH_SHORT).show();
        }

        // Runs after every branch; the controller's sheet must still be non-null, since
        // DialogDismissListener sets it to null on dismissal.
        this.controller.bottomSheetDialog.dismiss();
    }
}
