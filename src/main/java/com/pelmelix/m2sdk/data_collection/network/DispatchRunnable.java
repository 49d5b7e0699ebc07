/*
 * Pairs an integer selector with an object so that one Runnable class can carry many different
 * deferred calls. run() switches on caseId, casts target to the type that case expects, and makes
 * one static or instance call with it. Only the cast ties an id to a target type, so a caller must
 * construct the runnable with a matching pair. A mismatch does not fail at construction; it throws
 * ClassCastException later, on whatever thread runs the runnable. Both fields are final, so the
 * chosen call is fixed once the object exists.
 */
package com.pelmelix.m2sdk.data_collection.network;

import android.webkit.WebView;

import com.applovin.adview.AppLovinAdView;
import com.pelmelix.m2sdk.speed_test.legacy.ThroughputConfigUtil;
import com.pelmelix.m2sdk.speed_test.legacy.ThroughputConfigUtil$createNetworkCallback$1;
import com.onesignal.notifications.activities.NotificationOpenedActivityBase;
import com.onesignal.notifications.activities.NotificationOpenedActivityBase$b;
import com.syvarel.ads.helper.AppLovinCustomEventInterstitial;
import com.startapp.sdk.ads.banner.BannerBase;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.internal.a8;
import com.startapp.sdk.internal.ah;
import com.startapp.sdk.internal.di;
import com.startapp.sdk.internal.eh;
import com.startapp.sdk.internal.o7;
import com.startapp.sdk.internal.o8;
import com.startapp.sdk.internal.uk;
import com.startapp.sdk.internal.x1;
import com.startapp.sdk.internal.xk;
import com.unity3d.mediation.admobadapter.admob.AdmobBannerAd;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.view.ScarBannerContainer;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that runs one of several callbacks on its target, selected by caseId.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Receiver or argument for the selected call, and its required runtime type depends on caseId.
     * For example, caseId 15 needs an HttpURLConnection, caseId 8 an Object array and caseId 16 an
     * AtomicReference.
     */
    public final Object target;
    /**
     * Ids 0 to 24 each pick an explicit case. Every other value, including negatives, reaches the
     * default branch, so an out-of-range id does not fail by itself but still requires a
     * ScarBannerContainer target.
     */
    public final int caseId;

    /**
     * The constructor does no validation, so an id and target that do not belong together are
     * accepted here and only fail inside run().
     */
    public DispatchRunnable(Object t, int caseId) {
        this.caseId = caseId;
        this.target = t;
    }

    @Override
    public final void run() {
        // Each case returns right after its single call, so exactly one call runs per invocation
        // and no case falls through into the next.
        switch (this.caseId) {
            case 0:
                WorkerHelper.runTask((WorkerHelper)this.target);
                return;
            case 1:
                ThroughputConfigUtil$createNetworkCallback$1.handleCallback(((ThroughputConfigUtil)this.target));
                return;
            case 2:
                com.onesignal.core.internal.application.impl.a.b(((com.onesignal.common.threading.c)this.target));
                return;
            case 3:
                com.onesignal.core.internal.purchases.impl.a.a(((com.onesignal.core.internal.purchases.impl.a)this.target));
                return;
            case 4:
                com.onesignal.core.internal.startup.c.a(((com.onesignal.core.internal.startup.c)this.target));
                return;
            case 5:
                NotificationOpenedActivityBase$b.a(((NotificationOpenedActivityBase)this.target));
                return;
            case 6:
                AppLovinCustomEventInterstitial.b(((AppLovinCustomEventInterstitial)this.target));
                return;
            // StartIO
            case 7:
                ((BannerBase)this.target).scheduleReloadTask();
                return;
            case 8:
                NativeAdDetails.a(((Object[])this.target));
                return;
            case 9:
                ((com.startapp.sdk.adsbase.c)this.target).d();
                return;
            case 10:
                com.startapp.sdk.adsbase.d.a(((com.startapp.sdk.adsbase.d)this.target));
                return;
            case 11:
                ((a8)this.target).c();
                return;
            case 12:
                ah.a(((eh)this.target));
                return;
            case 13:
                ((di)this.target).a();
                return;
            case 14:
                o7.a(((o7)this.target));
                return;
            case 15:
                ((HttpURLConnection)this.target).disconnect();
                return;
            case 16:
                // This is the only case that passes a second argument, a literal null, along with
                // the cast target.
                o8.a(((AtomicReference)this.target), null);
                return;
            case 17:
                ((uk)this.target).e();
                return;
            case 18:
                ((x1)this.target).a();
                return;
            case 19:
                xk.b(((WebView)this.target));
                return;
            case 20:
                AdmobBannerAd.a(((AdmobBannerAd)this.target));
                return;
            case 21:
                ((AppLovinAdView)this.target).destroy();
                return;
            case 22:
                BiddingBaseManager.c(((BiddingBaseManager)this.target));
                return;
            case 23:
                ShowOperationState.a(((ShowOperationState)this.target));
                return;
            case 24:
                BannerView.a(((BannerView)this.target));
                return;
            // Catch-all branch: it runs both for id 25 and for any unexpected id, so adding a new
            // case means giving it an explicit label rather than relying on default.
            default:
                ScarBannerContainer.a(((ScarBannerContainer)this.target));
        }
    }
}
