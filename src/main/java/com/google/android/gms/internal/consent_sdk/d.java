package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.viewsintegration.a;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.ActivityTaskRunnable;

import com.syvarel.ads.appopen.AppOpenAd;
import com.syvarel.ads.banner.BannerAd;
import com.syvarel.ads.gdpr.GDPR;
import com.syvarel.ads.gdpr.GoogleMobileAdsConsentManager;
import com.syvarel.ads.initialization.InitializeAd;
import com.syvarel.ads.interstitial.InterstitialAd;
import com.syvarel.ads.listener.OnShowAdCompleteListener;
import com.syvarel.ads.nativead.NativeAd;
import com.syvarel.ads.nativead.NativeAdViewHolder;

/**
 * The app's ads manager, one per screen, over the syvarel ads SDK. It reads the ad settings the
 * bootstrap stored in the ads preferences (h) and loads nothing while ads_status is off. The device
 * gate (leanback, or a TV with box ads off) is checked by the callers before they call in here.
 */
public final class d {

    // a_4 is the screen, b the SDK initializer, c_3 the app-open ad, h the ads preferences and i
    // the GDPR helper.
    public final Object a_4;
    public final Object b;
    public final Object c_3;
    public final Object h;
    public final Object i;

    // Null while no banner is loaded, including after d() destroyed it.
    public BannerAd bannerAd;
    // Null until g() loaded one, so k() does nothing while ads are off.
    public InterstitialAd interstitialAd;
    public int interstitialInterval = 1;
    // k() shows the interstitial when this reaches the interval, then starts again from 1.
    public int interstitialCounter = 1;

    public d(Activity activity) {
        this.a_4 = activity;
        this.b = new InitializeAd(activity);
        this.c_3 = new AppOpenAd();
        this.h = new a(activity);
        this.i = new GDPR(activity);
    }

    /**
     * The view holder for a native ad row in the channel and home lists.
     */
    public RecyclerView.ViewHolder c(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_native_ad_medium, parent, false);
        return new NativeAdViewHolder(view);
    }

    /**
     * Destroys the banner; j() loads it again when the screen resumes.
     */
    public void d() {
        if (bannerAd != null) {
            bannerAd.destroyAndDetachBanner();
            bannerAd = null;
        }
    }

    /**
     * Gathers consent, then, when showAppOpenAd is set and ads are on, shows the app-open ad.
     * listener.onShowAdComplete() runs once in every case, after the ad or at once without one.
     */
    public void e(final boolean showAppOpenAd, final OnShowAdCompleteListener listener) {
        final Activity activity = (Activity) this.a_4;
        GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(activity, error -> {
            if (showAppOpenAd && ((a) this.h).i()) {
                ((AppOpenAd) this.c_3).showAdIfAvailable(activity, listener);
            } else {
                listener.onShowAdComplete();
            }
        });
    }

    /**
     * Loads the banner, unless one is already loaded.
     */
    public void f() {
        a prefs = (a) this.h;
        if (!prefs.i() || bannerAd != null) {
            return;
        }
        bannerAd = new BannerAd((Activity) this.a_4)
                .setAdStatus("1")
                .setAdNetwork(prefs.m())
                .setBackupAdNetwork(prefs.j());
        bannerAd.build();
    }

    /**
     * Loads the interstitial. k() shows it on every interval-th call; 1 shows it on every call.
     */
    public void g(int interval) {
        a prefs = (a) this.h;
        interstitialInterval = interval;
        if (!prefs.i()) {
            return;
        }
        interstitialAd = new InterstitialAd((Activity) this.a_4)
                .setAdStatus("1")
                .setAdNetwork(prefs.m())
                .setBackupAdNetwork(prefs.j());
        interstitialAd.build();
    }

    /**
     * Loads a native ad in the given style ("medium", "large", ...) into the template the screen
     * inflated.
     */
    public void h(String nativeAdStyle) {
        a prefs = (a) this.h;
        if (!prefs.i()) {
            return;
        }
        new NativeAd((Activity) this.a_4)
                .setAdStatus("1")
                .setAdNetwork(prefs.m())
                .setBackupAdNetwork(prefs.j())
                .setNativeAdStyle(nativeAdStyle)
                .build();
    }

    /**
     * Called from onResume: brings the banner back if d() destroyed it.
     */
    public void j() {
        f();
    }

    /**
     * Counts one call and shows the interstitial when the count reaches the interval.
     */
    public void k() {
        if (interstitialAd == null) {
            return;
        }
        if (interstitialCounter < interstitialInterval) {
            interstitialCounter++;
            return;
        }
        interstitialCounter = 1;
        boolean loaded = interstitialAd.isAdLoaded();
        interstitialAd.show();
        // A second later, ActivityTaskRunnable mode 2 reports "loaded" if the ad took the
        // screen's focus, else "no_fill".
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTaskRunnable(2, this, loaded), 1000L);
    }
}
