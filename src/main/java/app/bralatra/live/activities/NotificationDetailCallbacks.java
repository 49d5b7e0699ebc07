package app.bralatra.live.activities;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bralatra.live.adapters.OnChannelActionListener;
import app.bralatra.live.adapters.OnChannelSelectedListener;
import app.bralatra.live.models.Channel;

import retrofit2.Call;

/**
 * Groups the refresh, channel-options and channel-selection callbacks for one
 * ActivityNotificationDetail.
 */
public final class NotificationDetailCallbacks implements SwipeRefreshLayout.OnRefreshListener, OnChannelActionListener, OnChannelSelectedListener {

    public final ActivityNotificationDetail activity;

    public NotificationDetailCallbacks(ActivityNotificationDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelAction(Channel channel) {
        activity.appUtils.showChannelOptions(activity, activity.parentView, channel, false, new androidx.work.impl.model.a(4));
    }

    @Override
    public void onRefresh() {
        Call callbackCall = activity.callbackCall;
        // A request that has already started is cancelled first, so its late response cannot land
        // on the refreshed screen. A call that has not been executed is left alone.
        if (callbackCall != null && callbackCall.isExecuted()) {
            activity.callbackCall.cancel();
        }
        // The shimmer is shown (0) and the content hidden (8) until requestChannelDetail delivers
        // a result.
        activity.shimmerLayout.setVisibility(0);
        activity.shimmerLayout.startShimmer();
        activity.contentLayout.setVisibility(8);
        activity.requestChannelDetail();
    }

    @Override
    public void openChannelDetail(Channel channel) {
        // Opens another instance of the same activity for the chosen channel, passed under
        // "key.EXTRA_OBJC".
        Intent intent = new Intent(activity.getApplicationContext(), ActivityNotificationDetail.class);
        intent.putExtra("key.EXTRA_OBJC", channel);
        activity.startActivity(intent);
        activity.showInterstitialAd();
        activity.adsManager.destroyBannerAd();
    }
}
