/*
 * Backs a list of category names in which one row can be marked selected and one focused, each
 * drawn with its own highlight. The owner moves these marks with setSelectedPosition and
 * setFocusedPosition, which rebind only the old and new rows. Each bound row gets an
 * ItemClickListener holding this adapter and that row's position.
 */
package app.bralatra.live.activities;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.models.Category;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final StreamPlayerHolder clickListener;
    public final ArrayList categories;
    public int focusedPosition;
    public int selectedPosition;

    public CategoryAdapter(ArrayList categories, int focusedPosition, int selectedPosition, StreamPlayerHolder clickListener) {
        this.categories = categories;
        this.focusedPosition = focusedPosition;
        this.selectedPosition = selectedPosition;
        this.clickListener = clickListener;
    }

    public final void setSelectedPosition(int position) {
        // Out-of-range values such as -1 are accepted and mark no row. The old and new positions
        // are each refreshed only if they lie within the list; for example, moving from 3 to 5
        // rebinds rows 3 and 5.
        int previous = this.selectedPosition;
        this.selectedPosition = position;
        ArrayList arrayList = this.categories;
        if (previous >= 0 && previous < arrayList.size()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < arrayList.size()) {
            notifyItemChanged(position);
        }
    }

    public final void setFocusedPosition(int position) {
        // Same rule as setSelectedPosition, applied to the focus mark.
        int previous = this.focusedPosition;
        this.focusedPosition = position;
        ArrayList arrayList = this.categories;
        if (previous >= 0 && previous < arrayList.size()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < arrayList.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isSelected;
        boolean isFocused;
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        TextView textView = categoryViewHolder.textView;
        textView.setText(((Category) this.categories.get(position)).category_name);
        if (position == this.selectedPosition) {
            isSelected = true;
        } else {
            isSelected = false;
        }
        if (position == this.focusedPosition) {
            isFocused = true;
        } else {
            isFocused = false;
        }
        // Selection wins over focus for the background, so a row that is both selected and focused
        // gets the selected color. Either mark alone switches the text to the highlight color and
        // to bold (style 1).
        if (isSelected) {
            textView.setBackgroundColor(-12747316);
        } else if (isFocused) {
            textView.setBackgroundColor(1430093260);
        } else {
            textView.setBackgroundColor(0);
        }
        textView.setTextColor((isFocused || isSelected) ? -1 : -1426063361);
        textView.setTypeface(null, (isFocused || isSelected) ? 1 : 0);
        // The listener captures the position at bind time, so it holds the row's index as of its
        // last bind.
        categoryViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_overlay_category, viewGroup, false));
    }
}
