/*
 * Runs a posted job picked by a kind number; kind 1 loads an image URL into a home-list ImageView
 * with Glide, which then uses a listener built from two drawables. The load goes ahead only if the
 * view is still attached and the adapter's activity is not finishing or destroyed. If starting the
 * load throws, the view shows the first drawable as its image and the second as its background.
 */
package androidx.work.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.bralatra.live.adapters.HomeAdapter;
import app.bralatra.live.adapters.FadeRequestListener;

import com.bumptech.glide.Glide;

// Runs one of several posted tasks, chosen by the kind given at construction.
public final class f implements Runnable {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object b_3;
    public final Object e;
    public final Object f;

    /**
     * The second argument goes to b_3 and the third to d, so for kind 1 the URL comes before the
     * view, the reverse of the order the HomeAdapter constructor takes.
     */
    public f(Object first, Object second, Object third, Object fourth, Object fifth, int i) {
        this.a = i;
        this.c = first;
        this.b_3 = second;
        this.d = third;
        this.e = fourth;
        this.f = fifth;
    }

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
            case 1:
                HomeAdapter homeAdapter = (HomeAdapter) this.c;
                ImageView imageView = (ImageView) this.d;
                String str = (String) this.b_3;
                Drawable drawable = (Drawable) this.e;
                Drawable drawable2 = (Drawable) this.f;
                // A view that is no longer attached is left as it is, and nothing is loaded.
                if (imageView.isAttachedToWindow()) {
                    Context context = homeAdapter.context;
                    boolean activityGone = false;
                    // A context that is not an Activity skips this check, and the load proceeds.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            activityGone = true;
                        }
                    }
                    if (!activityGone) {
                        try {
                            Glide.with(imageView).asBitmap().load(str).centerInside()
                                    .listener(new FadeRequestListener(imageView, drawable, drawable2))
                                    .into(imageView);
                            break;
                        } catch (Exception unused) {
                            imageView.setImageDrawable(drawable);
                            imageView.setBackground(drawable2);
                            // Full opacity makes the fallback drawables visible, whatever alpha
                            // the view had before.
                            imageView.setAlpha(1.0f);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
