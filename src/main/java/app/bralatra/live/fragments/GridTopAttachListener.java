/*
 * Gives each favourite grid row a GridTopKeyListener when it attaches and removes it on detach, so
 * D-pad Up on a first-row item can call loadChannels(true).
 */
package app.bralatra.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridTopAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final FavoriteFragment fragment;

    public GridTopAttachListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setOnKeyListener(null);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnKeyListener(new GridTopKeyListener(this));
    }
}
