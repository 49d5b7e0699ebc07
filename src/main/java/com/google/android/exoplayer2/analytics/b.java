package com.google.android.exoplayer2.analytics;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.bralatra.live.R;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.listener.CompleteListener;

/**
 * Delayed step of MainActivity's exit dialog (kind 4), run 100 ms after it is shown (c true) or
 * hidden (c false): the navigation bar goes black under the dim layer while the dialog is up and
 * takes the theme's bottom-navigation colour again afterwards.
 */
public final class b implements CompleteListener {
    public final int a;
    public final Object b;
    public final boolean c;

    public /* synthetic */ b(int kind, Object target, boolean flag) {
        this.a = kind;
        this.b = target;
        this.c = flag;
    }

    @Override // app.bralatra.live.listener.CompleteListener
    public final void onComplete() {
        MainActivity activity = (MainActivity) this.b;
        if (activity.isFinishing()) {
            return;
        }
        if (this.c) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        } else {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity,
                    activity.prefsHolder.C() ? R.color.color_dark_bottom_navigation : R.color.color_light_bottom_navigation));
        }
    }
}
