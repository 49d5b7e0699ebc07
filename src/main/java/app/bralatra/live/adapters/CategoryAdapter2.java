/*
 * RecyclerView adapter for a category strip. Rows are appended one at a time through addItem, and
 * each row shows a title plus either a tinted resource icon or an image. The image is loaded from
 * baseUrl or generated from the title by ChannelLogoHelper. One row at a time is drawn as
 * selected. A tap is forwarded to selectionListener with the row's current position; the adapter
 * never moves the selection on a tap, so the listener decides whether to call setSelectedPosition.
 */
package app.bralatra.live.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.MainActivity;
import app.bralatra.live.activities.MainActivityCallbacks;
import app.bralatra.live.utils.ChannelLogoHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class CategoryAdapter2 extends RecyclerView.Adapter {

    /**
     * Only grows, through addItem, so a row keeps its position once inserted.
     */
    public final ArrayList<CategoryItem> items = new ArrayList<>();
    public final MainActivity activity;
    public MainActivityCallbacks selectionListener;
    /**
     * Starts at 0, so the first category added is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = 0;
    public final String baseUrl;

    public CategoryAdapter2(MainActivity activity, String baseUrl) {
        this.activity = activity;
        this.baseUrl = baseUrl;
    }

    public void addItem(CategoryItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Notifies the old and the new position so only those two rows rebind; e.g. moving from 2 to 5
     * redraws rows 2 and 5.
     */
    public void setSelectedPosition(int position) {
        int prev = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(prev);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tv_category, parent, false);
        CategoryViewHolder2 vh = new CategoryViewHolder2(view);
        vh.parentLayout = (LinearLayout) view.findViewById(R.id.lyt_parent);
        vh.catImage = (ShapeableImageView) view.findViewById(R.id.cat_image);
        vh.catIcon = (ImageView) view.findViewById(R.id.cat_icon);
        vh.catName = (TextView) view.findViewById(R.id.cat_name);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder2 vh = (CategoryViewHolder2) holder;
        CategoryItem item = items.get(position);

        LinearLayout parentLayout = vh.parentLayout;
        ShapeableImageView catImage = vh.catImage;
        ImageView catIcon = vh.catIcon;
        TextView catName = vh.catName;

        catName.setText(item.title);

        // A non-zero resource id takes priority over any image path: the shaped image is hidden
        // and the icon is tinted white.
        if(item.iconResId != 0){
            catImage.setVisibility(View.GONE);
            catIcon.setVisibility(View.VISIBLE);
            catIcon.setImageResource(item.iconResId);
            catIcon.setColorFilter(ContextCompat.getColor(activity, R.color.color_white));
        }else{
            catIcon.setVisibility(View.GONE);
            catImage.setVisibility(View.VISIBLE);
            // imageUrl must be non-null. An empty path falls back to a logo generated from the
            // title; otherwise "sports.png" loads baseUrl + "/upload/sports.png", with no escaping
            // of spaces.
            if (!item.imageUrl.isEmpty()) {
                String url = baseUrl + "/upload/" + item.imageUrl;
                Glide.with(activity)
                        .load(url)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_thumbnail)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(catImage);

            } else {
                ChannelLogoHelper.loadLogo(activity, item.title, catImage);
            }

        }

        // Selection is set on every bind in both directions, so a recycled view never keeps an old
        // highlight.
        parentLayout.setSelected(position == selectedPosition);
        parentLayout.setOnClickListener(v -> {
            if (selectionListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after later inserts; it is -1 (NO_POSITION) if the holder is no
                // longer in the adapter.
                selectionListener.onCategorySelected(item, holder.getAdapterPosition());
            }
        });
    }
}
