package androidx.work.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.q;
import androidx.work.WorkRequest;

import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.adapters.FadeRequestListener;

import com.applovin.impl.b9;
import com.applovin.impl.c3;
import com.applovin.impl.e1;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.h;
import com.applovin.impl.n2;
import com.applovin.sdk.AppLovinAd;
import com.bumptech.glide.load.resource.bitmap.u;
import com.bumptech.glide.m;
import com.bumptech.glide.p;

// Runs one of several posted tasks, chosen by the kind given at construction.
public final class f implements Runnable {
    /**
     * Selects which task run() performs; the five object fields hold that task's arguments in the
     * types that kind expects.
     */
    public final int a;
    public final Object c;
    public final Object d;
    public final Object b_3;
    public final Object e;
    public final Object f;

    /**
     * Arguments are stored in the order c, b_3, d, e, f, matching the order each case in run()
     * casts them.
     */
    public f(Object first, Object second, Object third, Object fourth, Object fifth, int i) {
        this.a = i;
        this.c = first;
        this.b_3 = second;
        this.d = third;
        this.e = fourth;
        this.f = fifth;
    }

    /**
     * Fixes the kind to 1. The URL goes to b_3 and the image view to d, which is where case 1
     * reads them.
     */
    public f(HomeAdapter homeAdapter, ImageView imageView, String str, Drawable drawable, Drawable drawable2) {
        this.a = 1;
        this.c = homeAdapter;
        this.d = imageView;
        this.b_3 = str;
        this.e = drawable;
        this.f = drawable2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                WorkerUpdater.a((WorkManagerImpl) this.c, (String) this.b_3, (OperationImpl) this.d, (kotlin.jvm.functions.a) this.e, (WorkRequest) this.f);
                break;
            case 1:
                HomeAdapter homeAdapter = (HomeAdapter) this.c;
                ImageView imageView = (ImageView) this.d;
                String str = (String) this.b_3;
                Drawable drawable = (Drawable) this.e;
                Drawable drawable2 = (Drawable) this.f;
                // A view that has left the window gets no load at all, and its current image is
                // left as is.
                if (imageView.isAttachedToWindow()) {
                    Context context = homeAdapter.context;
                    boolean activityGone = false;
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // Glide refuses to start a load for a destroyed activity. A context that
                        // is not an Activity skips this check.
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            activityGone = true;
                        }
                    }
                    if (!activityGone) {
                        try {
                            p requestManager = com.bumptech.glide.b.f(imageView);
                            // Loads the URL as a Bitmap. FadeRequestListener receives both
                            // drawables to use when the request finishes.
                            com.bumptech.glide.request.a request = new m(requestManager.a, requestManager, Bitmap.class, requestManager.b).a(p.k).E(str);
                            ((m) request.o(com.bumptech.glide.load.resource.bitmap.m.b, new u(), true)).D(new FadeRequestListener(imageView, drawable, drawable2))
                                    .B(imageView);
                            break;
                        } catch (Exception unused) {
                            // If the load cannot be set up, the first drawable becomes the image
                            // and the second becomes the background. Full opacity is restored so
                            // they are visible.
                            imageView.setImageDrawable(drawable);
                            imageView.setBackground(drawable2);
                            imageView.setAlpha(1.0f);
                            break;
                        }
                    }
                }
                break;
            case 2:
                e1.i((e1) this.c, (View) this.b_3, (FrameLayout) this.d, (ViewTreeObserver) this.e, (b9) this.f);
                break;
            case 3:
                MediationServiceImpl.e((MediationServiceImpl) this.c, (c3) this.b_3, (h) this.d, (Activity) this.e, (com.applovin.impl.mediation.ads.a.a_2) this.f);
                break;
            // Every kind other than 0 to 3 lands here.
            default:
                n2.a((n2) this.c, (q) this.b_3, (AppLovinAd) this.d, (ViewGroup) this.e, (Activity) this.f);
                break;
        }
    }
}
