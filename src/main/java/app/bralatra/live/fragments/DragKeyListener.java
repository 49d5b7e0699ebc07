/*
 * Lets a TV remote reorder the favourite channel list while the shared flag selectedFlags[0] is
 * set. Center or Enter picks a row, enlarging it to 1.05 and making it fully opaque, or drops the
 * row already picked. Up and Down then move the picked row one step by swapping it in the
 * fragment's channel list, and Back also drops it. selectedPositions[0] holds the picked adapter
 * position, or -1 for none, and is shared by every row's listener, so a row picked on one view can
 * be moved or dropped from another. Every drop saves the order through saveChannelOrder.
 */
package app.bralatra.live.fragments;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public final class DragKeyListener implements View.OnKeyListener {
    public final ChildAttachListener host;
    public final boolean[] selectedFlags;
    public final int[] selectedPositions;

    public DragKeyListener(ChildAttachListener host,
                           boolean[] selectedFlags,
                           int[] selectedPositions) {
        this.host = host;
        this.selectedFlags = selectedFlags;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        ChildAttachListener listener = host;
        FavoriteFragment fv = listener.fragment;
        // Only key-down events count, so each press acts once, and nothing is handled while the
        // flag is off.
        if (selectedFlags[0]
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            RecyclerView rv = fv.recyclerView;
            ArrayList chs = fv.channels;
            int pos = rv.getChildAdapterPosition(view);
            // A view that is no longer bound to an adapter position (-1) is ignored.
            if (pos >= 0) {
                int[] selected = this.selectedPositions;
                View previous = null;
                if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                        && keyCode != KeyEvent.KEYCODE_ENTER) {
                    int current = selected[0];
                    // Moves use the picked position, not the position of the view that received
                    // the key.
                    if (current != -1
                            && (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                        int target;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            target = current - 1;
                        } else {
                            target = current + 1;
                        }
                        // Example: with 4 picked, Up swaps 4 and 3 and leaves 3 picked. With 0
                        // picked, Up gives target -1, so nothing moves, but the return true below
                        // still consumes the key.
                        if (target >= 0 && target < chs.size()) {
                            // Move the picked item one step and keep it selected
                            Collections.swap(chs, selected[0], target);
                            fv.channelAdapter.notifyItemMoved(selected[0], target);
                            selected[0] = target;
                            fv.recyclerView.post(new androidx.core.content.res.m(target, 3, listener));
                            return true;
                        }
                    } else {
                        if (current != -1 && keyCode == KeyEvent.KEYCODE_BACK) {
                            // The old row is restyled only if its holder is still bound; otherwise
                            // only the selection is cleared.
                            if (fv.recyclerView.findViewHolderForAdapterPosition(current) != null) {
                                previous = fv.recyclerView.findViewHolderForAdapterPosition(selected[0]).itemView;
                            }
                            if (previous != null) {
                                previous.setScaleX(1.0F);
                                previous.setScaleY(1.0F);
                                previous.setAlpha(0.85F);
                            }
                            selected[0] = -1;
                            fv.saveChannelOrder();
                            return true;
                        }
                        // Left and Right are consumed whenever the flag is on, whether or not a
                        // row is picked. Up, Down and Back with nothing picked return false, so
                        // normal handling continues.
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT
                                && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return false;
                        }
                    }
                    return true;
                }
                // Center/Enter picks up an item, or drops the one already picked
                int current = selected[0];
                if (current == -1) {
                    selected[0] = pos;
                    view.setScaleX(1.05F);
                    view.setScaleY(1.05F);
                    view.setAlpha(1.0F);
                    return true;
                }
                // Enter on any row, including a different one, drops the current pick rather than
                // picking the new row.
                if (fv.recyclerView.findViewHolderForAdapterPosition(current) != null) {
                    previous = fv.recyclerView.findViewHolderForAdapterPosition(selected[0]).itemView;
                }
                if (previous != null) {
                    previous.setScaleX(1.0F);
                    previous.setScaleY(1.0F);
                    previous.setAlpha(0.85F);
                }
                selected[0] = -1;
                fv.saveChannelOrder();
                return true;
            }
        }
        return false;
    }
}
