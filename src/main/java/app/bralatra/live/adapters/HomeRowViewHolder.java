/*
 * Caches one category row's views. HomeAdapter.onCreateViewHolder fills the fields by id once, and
 * icon may be null, which binding checks.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class HomeRowViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView seeAll;
    public RecyclerView recycler;
    public ShapeableImageView icon;

    public HomeRowViewHolder(View itemView) {
        super(itemView);
    }
}
