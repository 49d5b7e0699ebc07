/*
 * View holder for category rows. Its four view fields start null and are filled by
 * CategoryAdapter2.onCreateViewHolder right after construction, so binds never look views up
 * again.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class CategoryViewHolder2 extends RecyclerView.ViewHolder {
    public LinearLayout parentLayout;
    public ShapeableImageView catImage;
    public ImageView catIcon;
    public TextView catName;

    public CategoryViewHolder2(View itemView) {
        super(itemView);
    }
}
