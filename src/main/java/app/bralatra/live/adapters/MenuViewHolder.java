/*
 * View holder for a selectable menu row. The adapter that creates it fills in the title, container
 * and icon fields right after inflating the layout.
 */
package app.bralatra.live.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public LinearLayout parentLayout;
    public ImageView iconImage;

    public MenuViewHolder(View itemView) {
        super(itemView);
    }
}
