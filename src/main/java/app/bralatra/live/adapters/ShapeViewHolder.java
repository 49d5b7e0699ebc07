/*
 * View holder with a shaped image, a name and an icon. Nothing is looked up here, so the fields
 * stay null until the adapter that uses it assigns them.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView shapeImage;
    public TextView nameText;
    public ImageView iconImage;

    public ShapeViewHolder(View itemView) {
        super(itemView);
    }
}
