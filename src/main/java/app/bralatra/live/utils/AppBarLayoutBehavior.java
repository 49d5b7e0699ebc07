package app.bralatra.live.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.t;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behavior that stops the target's nested scroll once the bar sits at either end of its
 * scroll range.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    public AppBarLayoutBehavior() {
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void F(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        super.F(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, appBarLayout, target, type);
    }

    public final void stopNestedScrollAtEdge(int dy, AppBarLayout appBarLayout, View target, int type) {
        if (type != 1) {
            // Only non-touch (fling) scrolls are stopped.
            return;
        }

        int top = x();

        // Stops only when dy < 0 with x() at 0, or dy > 0 with x() at minus the total range; with
        // a range of 200 the second case needs x() == -200.
        if ((dy < 0 && top == 0) || (dy > 0 && top == -appBarLayout.getTotalScrollRange())) {
            // Targets that are not of type t are left scrolling.
            if (target instanceof t) {
                ((t) target).stopNestedScroll(type);
            }
        }
    }

    @Override
    public final void o(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // Throws ClassCastException if the child is not an AppBarLayout.
        AppBarLayout appBarLayout = (AppBarLayout) child;
        super.F(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, appBarLayout, target, type);
    }

    @Override
    public final void p(View abl, View target, int dy, int type) {
        // Throws ClassCastException if abl is not an AppBarLayout.
        AppBarLayout child = (AppBarLayout) abl;
        stopNestedScrollAtEdge(dy, child, target, type);
    }

}
