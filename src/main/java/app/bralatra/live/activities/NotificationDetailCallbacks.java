/*
 * Bundles three callbacks for the notification detail screen, all acting on the activity passed
 * in. A channel action opens the channel's sheet with the flag false. A pull to refresh cancels an
 * executed request and reloads behind the shimmer. Selecting a channel opens another notification
 * detail screen for it, followed by an interstitial ad.
 */
package app.bralatra.live.activities;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.adapters.OnChannelActionListener;
import app.bralatra.live.adapters.OnChannelSelectedListener;
import app.bralatra.live.models.Channel;

import retrofit2.Call;

public final class NotificationDetailCallbacks implements SwipeRefreshLayout.OnRefreshListener, OnChannelActionListener, OnChannelSelectedListener {

    public final ActivityNotificationDetail activity;

    public NotificationDetailCallbacks(ActivityNotificationDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelAction(Channel channel) {
        activity.activityHelper.showChannelSheet(activity, activity.parentView, channel, false, new androidx.work.impl.model.a(4));
    }

    @Override
    public void onRefresh() {
        // A previous request is cancelled only if it has already been executed, while a null or
        // unexecuted one is left alone.
        Call callbackCall = activity.request;
        if (callbackCall != null && callbackCall.isExecuted()) {
            activity.request.cancel();
        }
        // The shimmer is shown (0) and the content hidden (8) until showLoading delivers
        // a result.
        activity.shimmerView.setVisibility(0);
        activity.shimmerView.startShimmer();
        activity.mainContent.setVisibility(8);
        activity.showLoading();
    }

    @Override
    public void onChannelSelected(Channel channel) {
        Intent intent = new Intent(activity.getApplicationContext(), ActivityNotificationDetail.class);
        // The channel travels under the "key.EXTRA_OBJC" extra, so the receiving screen has to
        // read that same key.
        intent.putExtra("key.EXTRA_OBJC", channel);
        activity.startActivity(intent);
        activity.showInterstitialAd();
        activity.interstitialAd.d();
    }
}
