/*
 * Creates banner, rewarded and interstitial ad objects for a placement from shared config and
 * request info, choosing one of two ad class families by adFormat. Each request builds a fresh ad
 * and attaches a listener wrapper that holds the caller's handler and the ad. It then hands a
 * runnable built from the ad to com.bumptech.glide.e.u. requestInfo is cast to the request class
 * matching adFormat, so it must hold that class or null, or the cast throws.
 */
package com.unity3d.scar.adapter.v2100;

import android.content.Context;

import androidx.core.provider.o;

import com.bumptech.glide.f;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.c;
import com.unity3d.scar.adapter.common.e;
import com.unity3d.scar.adapter.v2100.scarads.d;
import com.unity3d.scar.adapter.v2100.scarads.h;
import com.unity3d.scar.adapter.v2100.scarads.k;
import com.unity3d.scar.adapter.v2300.scarads.b;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import j$.util.concurrent.ConcurrentHashMap;

// adFormat 0 uses the v2100 ad classes, any other value the v2300 ones
public final class ScarAdapter implements e {
    public final c config;
    public final int adFormat;
    /**
     * ConcurrentHashMap, so it can be read and written from several threads without outside
     * locking.
     */
    public final ConcurrentHashMap adsByPlacement;
    /**
     * Typed as Object because its class depends on adFormat; each method casts it to the v2100 or
     * v2300 request class.
     */
    public Object requestInfo;
    public f imageLoader;
    public com.unity3d.scar.adapter.common.scarads.a currentAd;

    public ScarAdapter(c config, int format) {
        this.adFormat = format;
        this.adsByPlacement = new ConcurrentHashMap();
        this.config = config;
    }

    @Override
    public final void a(Context context, BannerView scarBannerAdapter, com.unity3d.scar.adapter.common.scarads.c scarAdMetadata, int width, int height, ScarBannerAdHandler adapterListener) {
        switch (this.adFormat) {
            case 0:
                // The ad keeps the given width and height and a new AdView built from the same
                // context, so each banner request gets its own view.
                com.unity3d.scar.adapter.v2100.scarads.c ad2100 = new com.unity3d.scar.adapter.v2100.scarads.c(context, scarAdMetadata, (com.unity3d.scar.adapter.v2100.requests.a) this.requestInfo, this.config, 0);
                ad2100.h = scarBannerAdapter;
                ad2100.i = width;
                ad2100.j = height;
                ad2100.k = new AdView(context);
                ad2100.g = new d(adapterListener, ad2100);
                // The runnable class comes from the v2300 package even on this v2100 path.
                com.bumptech.glide.e.u(new com.unity3d.scar.adapter.v2300.a(ad2100, 1));
                break;
            default:
                com.unity3d.scar.adapter.v2300.scarads.a ad2300 = new com.unity3d.scar.adapter.v2300.scarads.a(context, scarAdMetadata, (com.unity3d.scar.adapter.v2300.requests.a) this.requestInfo, this.config, 1);
                ad2300.h = scarBannerAdapter;
                ad2300.i = width;
                ad2300.j = height;
                ad2300.k = new AdView(context);
                ad2300.g = new b(adapterListener, ad2300);
                com.bumptech.glide.e.u(new com.unity3d.scar.adapter.v2300.a(ad2300, 0));
                break;
        }
    }

    @Override
    public final void b(final Context context, final com.unity3d.scar.adapter.common.scarads.c scarAdMetadata, ScarRewardedAdHandler adapterListener) {
        switch (this.adFormat) {
            case 0:
                // Rewarded and interstitial share this ad class. They are told apart by the last
                // constructor argument, 1 here and 0 in c, and by the wrapper class, k here and h
                // in c.
                com.unity3d.scar.adapter.v2100.scarads.e scarAd2100 = new com.unity3d.scar.adapter.v2100.scarads.e(context, scarAdMetadata, (com.unity3d.scar.adapter.v2100.requests.a) this.requestInfo, this.config, 1);
                scarAd2100.g = new k(adapterListener, scarAd2100);

                // The runnable receives this adapter, the ad and the metadata; each of the four
                // rewarded and interstitial paths passes a different first number.
                com.bumptech.glide.e.u(new o(17, this, scarAd2100, scarAdMetadata, false));
                break;

            default:
                // The v2300 side splits the same way: class c takes 1 here and 0 for interstitial,
                // and is wrapped by e here and by d there.
                com.unity3d.scar.adapter.v2300.scarads.c scarAd2300 = new com.unity3d.scar.adapter.v2300.scarads.c(context, scarAdMetadata, (com.unity3d.scar.adapter.v2300.requests.a) this.requestInfo, this.config, 1);
                scarAd2300.g = new com.unity3d.scar.adapter.v2300.scarads.e(adapterListener, scarAd2300);

                com.bumptech.glide.e.u(new o(19, this, scarAd2300, scarAdMetadata, false));
                break;
        }
    }

    @Override
    public final void c(final Context context, final com.unity3d.scar.adapter.common.scarads.c scarAdMetadata, ScarInterstitialAdHandler adapterListener) {
        switch (this.adFormat) {
            case 0:
                com.unity3d.scar.adapter.v2100.scarads.e scarAd2100 = new com.unity3d.scar.adapter.v2100.scarads.e(context, scarAdMetadata, (com.unity3d.scar.adapter.v2100.requests.a) this.requestInfo, this.config, 0);
                scarAd2100.g = new h(adapterListener, scarAd2100);

                com.bumptech.glide.e.u(new o(16, this, scarAd2100, scarAdMetadata, false));
                break;

            default:
                com.unity3d.scar.adapter.v2300.scarads.c scarAd2300 = new com.unity3d.scar.adapter.v2300.scarads.c(context, scarAdMetadata, (com.unity3d.scar.adapter.v2300.requests.a) this.requestInfo, this.config, 0);
                scarAd2300.g = new com.unity3d.scar.adapter.v2300.scarads.d(adapterListener, scarAd2300);

                // Nothing is returned; within this method, adapterListener reaches the ad only
                // through the wrapper stored on it.
                com.bumptech.glide.e.u(new o(18, this, scarAd2300, scarAdMetadata, false));
                break;
        }
    }
}
