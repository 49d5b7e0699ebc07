package androidx.constraintlayout.widget;

import android.view.View;

import app.bralatra.live.R;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.ViewLayoutListener;
import app.bralatra.live.callbacks.CallbackChannel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of MainActivity.loadChannels (kind 1) for one KANALIIM page: a is the page, b
 * the category id it was asked for (-1 Recent), d_3 the MainActivity.
 */
public final class g implements Callback {
    public final int a;
    public final int b;
    public final int c;
    public final Object d_3;

    public /* synthetic */ g(int page, int categoryId, int kind, Object activity) {
        this.a = page;
        this.b = categoryId;
        this.c = kind;
        this.d_3 = activity;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        MainActivity activity = (MainActivity) this.d_3;
        // A reply for a category that is no longer selected is dropped.
        if (activity.isFinishing() || activity.selectedCategoryId != this.b) {
            return;
        }
        CallbackChannel resp = (CallbackChannel) response.body();
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingMore = false;
        if (resp == null || !"ok".equals(resp.status)) {
            onFailed(activity);
            return;
        }
        activity.totalChannels = resp.count_total;
        activity.pageNumber = this.a;
        if (this.a == 1) {
            activity.channelAdapter.clearItems();
        }
        if (this.a == 1 && resp.posts.isEmpty()) {
            activity.emptyView.setText(R.string.no_post_found);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.channelAdapter.removeNullItems();
            return;
        }
        activity.emptyView.setVisibility(View.GONE);
        // Same ad rule as the cached pages: ads only off leanback and when allowed.
        if (!activity.getPackageManager().hasSystemFeature("android.software.leanback") && activity.deviceHelper.k()) {
            activity.channelAdapter.appendItemsWithAds(resp.posts);
        } else {
            activity.channelAdapter.appendItems(resp.posts);
        }
        activity.channelAdapter.removeNullItems();
        if (this.a == 1) {
            // The first row takes focus after the list's first layout.
            activity.channelFocusActive = true;
            activity.channelList.addOnLayoutChangeListener(new ViewLayoutListener(this, 0));
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        MainActivity activity = (MainActivity) this.d_3;
        if (activity.isFinishing() || activity.selectedCategoryId != this.b) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingMore = false;
        onFailed(activity);
    }

    /**
     * A failed first page shows the failure text in the empty view; a failed later page only
     * lets DOWN ask for it again.
     */
    private void onFailed(MainActivity activity) {
        activity.channelAdapter.removeNullItems();
        if (this.a == 1) {
            activity.channelAdapter.clearItems();
            activity.emptyView.setText(R.string.failed_text);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
