/*
 * Footer holder whose progressBar stays null until its creator assigns it after construction.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingFooterViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingFooterViewHolder(View view) {
        super(view);
    }
}
