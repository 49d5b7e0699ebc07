/*
 * Routes clicks on ActivityChannelDetail views to one of four actions chosen by mode. Mode 0 plays
 * the current channel and then shows an interstitial ad, 1 opens the channel sheet, 2 starts the
 * favorite action, and any other value shows loading.
 */
package app.bralatra.live.activities;

import android.view.View;

/**
 * Click listener for {@link ActivityChannelDetail}; {@code mode} selects the action.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityChannelDetail detail;

    public DetailClickListener(ActivityChannelDetail detail, int mode) {
        this.mode = mode;
        this.detail = detail;
    }

    @Override
    public final void onClick(View it) {
        ActivityChannelDetail detail = this.detail;
        switch (this.mode) {
            case 0: {
                // Reads detail.channel at click time rather than keeping a copy from construction,
                // so a channel loaded after the listener was built is the one used.
                detail.playChannel(detail.channel);
                detail.showInterstitialAd();
                break;
            }
            case 1: {
                detail.activityHelper.showChannelSheet(detail, detail.parentView, detail.channel, true, new androidx.work.impl.model.a(3));
                break;
            }
            case 2: {
                detail.startFavorite();
                break;
            }
            default: {
                detail.showLoading();
                break;
            }
        }
    }
}
