/*
 * View holder for loading rows. progressBar is assigned by the adapter after construction, not
 * looked up here.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder2 extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingViewHolder2(View itemView) {
        super(itemView);
    }
}
