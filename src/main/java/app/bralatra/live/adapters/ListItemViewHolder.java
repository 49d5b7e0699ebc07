/*
 * Plain row holder whose five view fields start null; the code that creates it must assign them
 * before they are read.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView categoryText;
    public ImageView imageView;
    public LinearLayout parentLayout;
    public ImageView overflowButton;

    public ListItemViewHolder(View view) {
        super(view);
    }
}
