/*
 * Empty holder for the hidden 0×0 view that stands in for a disallowed ad.
 */
package app.bralatra.live.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
