/*
 * Loading-row holder whose progressBar ChannelAdapter.onCreateViewHolder fills from R.id.loadMore
 * right after construction.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingViewHolder(View view) {
        super(view);
    }
}
