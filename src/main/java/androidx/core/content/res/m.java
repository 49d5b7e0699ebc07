package androidx.core.content.res;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.adapters.SelectableStringAdapter;
import app.bralatra.live.fragments.ChildAttachListener;
import app.bralatra.live.utils.ChannelLogoUtils;

/**
 * Posted list steps that act on one adapter position; the kind picks the branch and c is cast to
 * what that kind expects: 1 a LinearLayoutManager, 2 a SelectableStringAdapter, 3 the favourites'
 * ChildAttachListener.
 */
public final class m implements Runnable {
    public final int a;
    public final int b;
    public final Object c;

    public /* synthetic */ m(int position, int kind, Object target) {
        this.a = kind;
        this.b = position;
        this.c = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 1: {
                // MainActivity (TV): the row scrolled to takes focus once it is laid out; a row
                // still off screen is left alone.
                View row = ((LinearLayoutManager) this.c).findViewByPosition(this.b);
                if (row != null) {
                    row.requestFocus();
                }
                return;
            }
            case 2: {
                // A settings choice list: the tapped row becomes the selected one and is kept as
                // the pending choice, read by the dialog's OK button (SettingsDialogClickListener).
                // Only one choice dialog is open at a time, so every pending field gets it.
                SelectableStringAdapter adapter = (SelectableStringAdapter) this.c;
                int position = this.b;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                ChannelLogoUtils.retryCount = position;
                ChannelLogoUtils.activeSelection = position;
                ChannelLogoUtils.pendingSelection = position;
                return;
            }
            case 3: {
                // Favourites reordering on TV: the picked row keeps focus at its new position.
                RecyclerView.ViewHolder holder = ((ChildAttachListener) this.c).fragment.recyclerView
                        .findViewHolderForAdapterPosition(this.b);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            default:
                return;
        }
    }
}
