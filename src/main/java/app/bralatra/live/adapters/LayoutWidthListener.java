/*
 * One-shot global layout listener that binds a HomeRow's channel grid as soon as the view has a
 * measured width.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeAdapter adapter;
    public final View view;
    public final HomeRow category;

    public LayoutWidthListener(HomeAdapter adapter, View view, HomeRow category) {
        this.adapter = adapter;
        this.view = view;
        this.category = category;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes the bind run once, on the first layout pass that reports a
        // width.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = this.view.getWidth();

        // The width sits on the adapter only for this bindChannelGrid call and is put back to 0
        // right after.
        adapter.containerWidth = width;
        adapter.bindChannelGrid(new BannerIconViewHolder(this.view), category);
        adapter.containerWidth = 0;
    }
}
