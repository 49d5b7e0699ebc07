/*
 * Adapter for the favourites list, using the same convention: a null entry shows a loading row and
 * any other entry a channel card. The card uses a grid or list layout chosen from the "video_list"
 * preference. Each card shows a Glide-loaded poster over a placeholder drawn from the channel's
 * initials. Its trailing button acts either as a drag handle through DragTouchListener when
 * dragMode is set, or as a remove-from-favourites button through FavoriteRemoveClickListener. No
 * constructor is declared, so the owner must assign channels, activity and settings before the
 * list is first laid out.
 */
package app.bralatra.live.adapters;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.MultiClickListener;
import app.bralatra.live.databases.dao.AppDatabase;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.fragments.RefreshListener2;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelLogoUtils;
import app.bralatra.live.utils.PlaylistManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class ChannelPostAdapter extends RecyclerView.Adapter {

    public ArrayList channels;
    public AppCompatActivity activity;
    /**
     * Read on every bind, so after changing it the owner must rebind the rows for the buttons to
     * switch mode.
     */
    public boolean dragMode;
    public RefreshListener2 host;
    public com.google.android.gms.internal.appset.h settings;

    public ItemTouchHelper touchHelper;

    @Override
    public int getItemViewType(int position) {
        return channels.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 1) {
            // The layout is chosen when a row view is created: values 1 and 2 give the grid card,
            // and anything else, including the default 0, gives the list row. Existing views keep
            // their layout until they are recreated.
            SharedPreferences sharedPref = activity.getSharedPreferences("app.bralatra.live_shared_preferences", 0);
            SharedPreferences.Editor editor = sharedPref.edit();

            if (sharedPref.getInt("video_list", 0) == 1 || sharedPref.getInt("video_list", 0) == 2) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lsv_item_post_grid, parent, false);
                // Both layouts must carry the ids ChannelViewHolder2 looks up, since one holder
                // class serves both.
                vh = new ChannelViewHolder2(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lsv_item_post, parent, false);
                vh = new ChannelViewHolder2(v);
            }
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            vh = new LoadingViewHolder2(v);
            ((LoadingViewHolder2) vh).progressBar = (ProgressBar) v.findViewById(R.id.loadMore);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        com.google.android.gms.internal.appset.h settings = this.settings;
        AppCompatActivity context = this.activity;

        // A footer row only needs its spinner started; everything below applies to channel cards.
        if (!(getItemViewType(position) == 1)) {

            ((LoadingViewHolder2) holder).progressBar.setIndeterminate(true);
            return;
        }

        Channel obj = (Channel) channels.get(position);
        ChannelViewHolder2 vh = (ChannelViewHolder2) holder;

        TextView nameText = vh.nameText;
        TextView categoryText = vh.categoryText;
        ImageView imageView = vh.imageView;
        ImageView overflowButton = vh.overflowButton;

        nameText.setText(obj.channel_name);
        categoryText.setText(obj.category_name);
        categoryText.setVisibility(View.VISIBLE);
        // Scale type, the placeholder background chosen by settings.C() and the stroke foreground
        // are reset on every bind, so a recycled view carries nothing over from its previous
        // channel.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundResource(settings.C() ? R.drawable.channel_placeholder_dark : R.drawable.channel_placeholder_white);
        imageView.setForeground(ContextCompat.getDrawable(context, R.drawable.banner_icon_stroke));

        String poster = "";

        if(obj.channel_type != null && obj.channel_type.equals("YOUTUBE")){

            // For YouTube channels, a null or empty channel_image falls back to the video
            // thumbnail; any other value follows the same absolute-or-upload rule as other
            // channels.
            if(obj.channel_image == null || (obj.channel_image != null && obj.channel_image.isEmpty()) ){
                poster = "https://img.youtube.com/vi/" + obj.video_id + "/mqdefault.jpg";
            }else if(obj.channel_image != null && !obj.channel_image.isEmpty()){
                poster = obj.channel_image.startsWith("http") ? obj.channel_image : (settings.y() + "/upload/" + obj.channel_image.replace(" ", "%20"));
            }

        }else if(obj.channel_image != null && !obj.channel_image.isEmpty()){
            poster = obj.channel_image.startsWith("http") ? obj.channel_image : (settings.y() + "/upload/" + obj.channel_image.replace(" ", "%20"));
        }

        // Drawn on every bind because it serves as both placeholder and error image, at 250 px to
        // match the override size.
        BitmapDrawable initialsDrawable = ChannelLogoUtils.drawInitialsBitmap(context, obj.channel_name, 250, false);
        if (!poster.isEmpty()) {

            Glide.with(context)
                    .load(poster)
                    .apply(new RequestOptions().override(250, 250))
                    .placeholder(initialsDrawable)
                    .error(initialsDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);

        } else {
            imageView.setImageDrawable(initialsDrawable);
        }


        // In drag mode the click listener is removed, so touching the handle starts a drag instead
        // of removing the favourite.
        if(dragMode) {
            overflowButton.setImageResource(R.drawable.ic_drag_handle);

            if(settings.C()) {
                overflowButton.setColorFilter(ContextCompat.getColor(context, R.color.color_dark_icon), PorterDuff.Mode.SRC_IN);
            } else {
                overflowButton.setColorFilter(ContextCompat.getColor(context, R.color.color_light_icon), PorterDuff.Mode.SRC_IN);
            }
            overflowButton.setOnClickListener(null);

            overflowButton.setOnTouchListener(new DragTouchListener(this, vh));

        } else {
            // Clearing the touch listener matters when a view recycled from drag mode is rebound
            // in normal mode.
            overflowButton.setOnTouchListener(null);
            overflowButton.setImageResource(R.drawable.ic_favorite_filled);
            // A fixed opaque red tint, the same whatever settings.C() returns.
            overflowButton.setColorFilter(0xFFFF4444, PorterDuff.Mode.SRC_IN);

            // Playlist id and DAO are taken at bind time, so removal targets the playlist that was
            // active when the row was bound.
            String playlist_id = PlaylistManager.getInstance(context).getActivePlaylistId();
            ChannelDao channelDao = AppDatabase.getDatabase(context).get();
            overflowButton.setOnClickListener(new FavoriteRemoveClickListener(this, channelDao, obj, playlist_id, position));

        }

        // Plays the channel with the favourites as its zap list (MultiClickListener type 6).
        vh.parentLayout.setOnClickListener(new MultiClickListener(this, obj, position, 6));

    }

    @Override
    public int getItemCount() {
       // channels must be non-null by now; its size counts any null footer as a row.
       return channels.size();
    }
}
