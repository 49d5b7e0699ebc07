/*
 * A RecyclerView holder for a banner row. It finds the icon grid once, when the holder is built.
 * The animation task and the handler start out null, and other code fills them in after
 * construction.
 */
package app.bralatra.live.adapters;

import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;

public final class BannerIconViewHolder extends RecyclerView.ViewHolder {
    public final GridLayout bannerIconGrid;
    public RandomImageFlashTask iconAdapter;
    public Handler handler;

    public BannerIconViewHolder(View itemView) {
        super(itemView);
        bannerIconGrid = itemView.findViewById(R.id.banner_icon_grid);
    }
}
