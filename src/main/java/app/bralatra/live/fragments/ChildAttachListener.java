/*
 * Attaches a DragKeyListener to each row of the favourite list as it joins the window and removes
 * it on detach, so only attached rows hold key listeners. Every listener shares the same two
 * arrays, so the edit flag and the picked position are common to all rows.
 */
package app.bralatra.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final FavoriteFragment fragment;
    public final boolean[] enabledFlags;
    public final int[] selectedPositions;

    public ChildAttachListener(FavoriteFragment fragment,
                               boolean[] enabledFlags,
                               int[] selectedPositions) {
        this.fragment = fragment;
        this.enabledFlags = enabledFlags;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setOnKeyListener(null);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnKeyListener(
                new DragKeyListener(this, enabledFlags, selectedPositions));
    }
}
