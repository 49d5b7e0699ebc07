/*
 * Caches one category card's views. CategoryAdapter.onCreateViewHolder sets every field by id
 * after construction, and the adapter null-checks count and imageContainer before using them.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView count;          // may be null when the layout has no count view
    public ImageView image;
    public View imageContainer;
    public LinearLayout parent;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
