/*
 * Binds Category items into grid cards for a RecyclerView. onCreateViewHolder inflates
 * lsv_item_category_grid once per holder and caches its views in a CategoryViewHolder.
 * onBindViewHolder then fills in the name, an optional channel count and an image, and hands taps
 * to a MultiClickListener. There is no constructor, so categories, activity and settings must be
 * assigned before the adapter is attached, because getItemCount and every bind read them directly.
 */
package app.bralatra.live.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.MultiClickListener;
import app.bralatra.live.fragments.RefreshListener;
import app.bralatra.live.models.Category;
import app.bralatra.live.utils.ChannelLogoHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Category> categories;
    public AppCompatActivity activity;
    public RefreshListener listener;
    public com.google.android.gms.internal.appset.h settings;

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                   final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        AppCompatActivity ctx = activity;
        Category category = categories.get(position);

        TextView txtView = viewHolder.title;
        ImageView imgView = viewHolder.image;

        txtView.setText(category.category_name);
        // A TextView only runs a marquee while it is selected, so this lets long names scroll when
        // the layout asks for marquee ellipsizing.
        txtView.setSelected(true);

        // The count view is optional in the layout. A positive count shows text such as "12
        // channels", and zero or less hides it with GONE. Both branches set visibility, so a
        // recycled holder never keeps the previous category's state.
        if (viewHolder.count != null) {
            if (category.channel_count > 0) {
                viewHolder.count.setText(category.channel_count + " channels");
                viewHolder.count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.count.setVisibility(View.GONE);
            }
        }
        // Forced visible on every bind rather than relying on the layout's initial state.
        if (viewHolder.imageContainer != null) {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
        }

        // Load the category image from <baseUrl>/upload/category/<category_image>;
        // fall back to a generated logo when there is no category_image.
        String categoryImage = category.category_image;
        if (categoryImage != null && !categoryImage.isEmpty()) {
            // DiskCacheStrategy.DATA keeps only the downloaded source bytes on disk, and
            // ic_thumbnail shows until the request finishes.
            Glide.with(ctx)
                    .load(settings.y() + "/upload/category/" + category.category_image)
                    .placeholder(R.drawable.ic_thumbnail)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imgView);
        } else {
            ChannelLogoHelper.loadLogo(ctx, category.category_name, imgView);
        }

        // A fresh listener on each bind captures this category and its position at bind time.
        viewHolder.parent.setOnClickListener(new MultiClickListener(this, category, position, 4));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.lsv_item_category_grid, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(v);
        holder.title = v.findViewById(R.id.category_name);
        holder.count = v.findViewById(R.id.category_count);
        holder.image = v.findViewById(R.id.category_image);
        holder.imageContainer = v.findViewById(R.id.lyt_image_container);
        holder.parent = v.findViewById(R.id.lyt_parent);
        return holder;
    }
}
