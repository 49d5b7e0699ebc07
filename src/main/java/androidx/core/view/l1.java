/*
 * Animator update listener whose type a_4 picks the behavior. Type 0 invalidates a parent view
 * reached through b. Any other type treats b as an AppBarLayout and c as a shape drawable g, and
 * passes each animated value to both through l.
 */
package androidx.core.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class l1 implements ValueAnimator.AnimatorUpdateListener {
    public final int a_4;
    public final Object b;
    public final Object c;

    public l1(int type, Object target, Object shadow) {
        this.a_4 = type;
        this.b = target;
        this.c = shadow;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (a_4) {
            case 0:
                ((View) ((androidx.appcompat.app.a1) ((androidx.webkit.internal.j) b).b_3).d.getParent()).invalidate();
                break;
            default: {
                AppBarLayout layout = (AppBarLayout) b;
                com.google.android.material.shape.g shadowDrawable = (com.google.android.material.shape.g) c;
                int initMarker = AppBarLayout.y;
                // The animator must produce Float values; any other value type fails the cast.
                float elevation = (Float) animation.getAnimatedValue();
                shadowDrawable.l(elevation);
                Drawable foreground = layout.u;
                // The foreground gets the same value only when it is also a g; other drawables are
                // left as they are.
                if (foreground instanceof com.google.android.material.shape.g) {
                    ((com.google.android.material.shape.g) foreground).l(elevation);
                }
                // Any registered listener cannot be handled here and ends the update with an exception.
                Iterator iterator = layout.q.iterator();
                if (iterator.hasNext()) {
                    throw androidx.privacysandbox.ads.adservices.java.internal.a.d(iterator);
                }
                break;
            }
        }

    }
}
