package app.bralatra.live.activities;

import android.view.View;

import androidx.core.view.l2;
import androidx.core.widget.NestedScrollView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Three unrelated callbacks share this class. What activity, scrollView and extraPadding hold
 * depends on which callback is used, and each callback casts them without checks.
 */
public final class WindowInsetsPaddingListener implements androidx.core.view.z, com.google.android.datatransport.runtime.synchronization.b, ListenerSet.Event {
    public final Object activity;
    public final int extraPadding;
    public final Object scrollView;

    /**
     * This constructor takes the int first. The other constructor takes it second.
     */
    public WindowInsetsPaddingListener(int i, Object obj, Object obj2) {
        this.activity = obj;
        this.scrollView = obj2;
        this.extraPadding = i;
    }

    public WindowInsetsPaddingListener(ActivityAddPlaylist activityAddPlaylist, int extraPadding, NestedScrollView nestedScrollView) {
        this.activity = activityAddPlaylist;
        this.extraPadding = extraPadding;
        this.scrollView = nestedScrollView;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.b
    public Object execute() {
        com.google.android.gms.internal.consent_sdk.d owner = (com.google.android.gms.internal.consent_sdk.d) this.activity;
        com.google.android.datatransport.runtime.j transportContext = (com.google.android.datatransport.runtime.j) this.scrollView;
        ((com.google.android.datatransport.runtime.scheduling.jobscheduling.c) owner.d).d(transportContext, this.extraPadding + 1, false);
        return null;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.I((AnalyticsListener.EventTime) this.activity, (MediaItem) this.scrollView, this.extraPadding, (AnalyticsListener) obj);
    }

    @Override // androidx.core.view.z
    public l2 v(View view, l2 insets) {
        ActivityAddPlaylist activityAddPlaylist = (ActivityAddPlaylist) this.activity;
        NestedScrollView nestedScrollView = (NestedScrollView) this.scrollView;
        int i = ActivityAddPlaylist.initMarker;
        // This is the difference of the two bottom insets, floored at 0. For example, 900 and 48
        // give 852, plus extraPadding. 0 and 48 give 0, so the padding is just extraPadding.
        int max = Math.max(insets.a.f(8).d - insets.a.f(7).d, 0);
        // Only the bottom padding changes. The other sides keep their current padding.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), max + this.extraPadding);
        // The follow-up task is posted only when the difference is positive and some view has
        // focus.
        if (max > 0) {
            View currentFocus = activityAddPlaylist.getCurrentFocus();
            if (currentFocus != null) {
                view.post(new androidx.emoji2.text.l(activityAddPlaylist, currentFocus, nestedScrollView, 5));
            }
        }
        return insets;
    }
}
