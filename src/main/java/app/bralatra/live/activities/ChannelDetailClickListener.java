/*
 * Handles a click on the channel detail screen in one of two ways, chosen by the action code fixed
 * at construction. Code 0 plays the channel and then shows an interstitial ad. Any other code
 * opens the channel's sheet through the activity's helper, anchored on the activity's parent view.
 */
package app.bralatra.live.activities;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.AppUtils;

public final class ChannelDetailClickListener implements View.OnClickListener {

    public final int action;
    public final ActivityChannelDetail activity;
    public final Channel channel;

    public ChannelDetailClickListener(ActivityChannelDetail activity, Channel channel, int action) {
        this.action = action;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is tested, so 1 and every other value take the sheet branch.
        switch (action) {
            case 0:
                activity.playChannel(channel);
                activity.showInterstitialAd();
                break;
            default: {
                AppUtils appUtils = activity.activityHelper;
                CoordinatorLayout parentView = activity.parentView;
                androidx.work.impl.model.a callback = new androidx.work.impl.model.a(3);
                // The true flag and the callback built with argument 3 go to showChannelSheet
                // unchanged, so these two arguments are what set this sheet apart from the one in
                // ChannelFavoriteListener, which is built with argument 4.
                appUtils.showChannelSheet(activity, parentView, channel, true, callback);
                break;
            }
        }
    }
}
