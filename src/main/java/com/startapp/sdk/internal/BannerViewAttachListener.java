/*
 * Ties a banner's BannerListener to the attach event of its view, so onReceiveAd fires only once
 * the view is in a window. Detach events are ignored.
 */
package com.startapp.sdk.internal;

import android.view.View;

import com.startapp.sdk.ads.banner.BannerListener;

public final class BannerViewAttachListener implements View.OnAttachStateChangeListener {

    public final m1 owner;

    public BannerViewAttachListener(m1 owner) {
        this.owner = owner;
    }

    public boolean attached;

    /**
     * Reports the received ad on the first attach only and stops listening.
     */
    @Override
    public final void onViewAttachedToWindow(View v) {
        if (!attached) {
            attached = true;
            owner.c_3.b.removeOnAttachStateChangeListener(this);
            com.startapp.sdk.ads.banner.d banner = owner.c_3;
            BannerListener listener = banner.a;
            // A null listener still uses up the one-time report, because the flag is set and this
            // listener is already removed, so nothing is delivered on a later attach.
            if (listener != null) {
                listener.onReceiveAd(banner.b);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // No interest in this callback
    }
}
