/*
 * Wraps a category row whose inflated root must itself be a TextView, or the cast throws
 * ClassCastException.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public CategoryViewHolder(View view) {
        super(view);
        this.textView = (TextView) view;
    }
}
