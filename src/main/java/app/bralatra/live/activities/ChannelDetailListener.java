/*
 * Handles three kinds of event for ActivityChannelDetail: a swipe refresh, a channel selection and
 * a channel action. Selecting a channel opens the helper's channel sheet for it. An action opens
 * another ActivityChannelDetail for that channel and shows an interstitial ad. A refresh restarts
 * loading through the activity's own fields.
 */
package app.bralatra.live.activities;

import android.content.Intent;
import android.view.View;

import app.bralatra.live.adapters.OnChannelActionListener;
import app.bralatra.live.adapters.OnChannelSelectedListener;
import app.bralatra.live.models.Channel;

import retrofit2.Call;

public final class ChannelDetailListener
        implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener,
        OnChannelActionListener, OnChannelSelectedListener {
    public final ActivityChannelDetail detail;

    public ChannelDetailListener(ActivityChannelDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onChannelSelected(Channel channel) {
        ActivityChannelDetail activity = this.detail;
        activity.activityHelper.showChannelSheet(activity, activity.parentView, channel, false, new androidx.work.impl.model.a(3));
    }

    // Pull-to-refresh: cancel any running request and reload
    @Override
    public void onRefresh() {
        ActivityChannelDetail activityChannelDetail = this.detail;
        Call call = activityChannelDetail.request;
        // isExecuted is true once the call has been enqueued or run, so only a request that was
        // actually started is cancelled.
        if (call != null && call.isExecuted()) {
            activityChannelDetail.request.cancel();
        }
        // The shimmer is shown and the main content hidden before showLoading runs, so the old
        // list is not visible while new data is fetched.
        activityChannelDetail.shimmerView.setVisibility(View.VISIBLE);
        activityChannelDetail.shimmerView.startShimmer();
        activityChannelDetail.mainContent.setVisibility(View.GONE);
        activityChannelDetail.showLoading();
    }

    @Override
    public void onChannelAction(Channel channel) {
        int i = ActivityChannelDetail.ZERO;
        ActivityChannelDetail activity;
        Intent intent = new Intent((activity = this.detail).getApplicationContext(), ActivityChannelDetail.class);
        // The channel travels in the intent under "key.EXTRA_OBJC", so Channel has to be
        // Parcelable or Serializable for this putExtra call to compile.
        intent.putExtra("key.EXTRA_OBJC", channel);
        activity.startActivity(intent);
        activity.showInterstitialAd();
        activity.interstitialAd.d();
    }
}
