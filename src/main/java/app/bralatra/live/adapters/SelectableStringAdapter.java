/*
 * Single-choice list adapter over plain strings, drawn as rows with a radio-button icon. On each
 * bind the row at selectedPosition gets the primary color and a filled radio icon; other rows get
 * the default text color chosen by settings.C(). Row taps go to the activities' ItemClickListener
 * with this adapter, the position and code 2. The adapter itself never changes selectedPosition.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.live.R;
import app.bralatra.live.activities.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public final class SelectableStringAdapter extends RecyclerView.Adapter {

    /**
     * -1 matches no position, so no row is highlighted until it is set.
     */
    public int selectedPosition = -1;
    /**
     * Every element must be a String, because each bind casts its entry.
     */
    public List items;
    public final Context context;
    public final com.google.android.gms.internal.appset.h settings;

    public SelectableStringAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        this.settings = new com.google.android.gms.internal.appset.h(context, 10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_type, parent, false);
        MenuViewHolder vh = new MenuViewHolder(v);
        vh.titleText = (TextView) v.findViewById(R.id.menu_title);
        vh.iconImage = (ImageView) v.findViewById(R.id.menu_icon);
        LinearLayout lyt = (LinearLayout) v.findViewById(R.id.lyt_item);
        vh.parentLayout = (LinearLayout) v.findViewById(R.id.lyt_parent);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String obj = (String) items.get(position);
        MenuViewHolder vh = (MenuViewHolder) holder;

        TextView nameText = vh.titleText;
        ImageView iconImage = vh.iconImage;

        nameText.setText(obj);

        // Captures the bind-time position.
        vh.parentLayout.setOnClickListener(new ItemClickListener(this, position, 2));

        // Both branches set icon, tint and text color, so a recycled row never keeps the other
        // state.
        if (selectedPosition == position) {
            // Selected items are highlighted with primary color
            nameText.setTextColor(ContextCompat.getColor(context, R.color.color_light_primary));
            iconImage.setImageResource(R.drawable.ic_radio_button_on);
            iconImage.setColorFilter(ContextCompat.getColor(context, R.color.color_light_primary), PorterDuff.Mode.SRC_IN);
        } else {
            iconImage.setImageResource(R.drawable.ic_radio_button_off);
            // unselected items use the default text color of the current theme
            if(settings.C()) {
                nameText.setTextColor(ContextCompat.getColor(context, R.color.color_dark_text_default));
                iconImage.setColorFilter(ContextCompat.getColor(context, R.color.color_dark_text_default), PorterDuff.Mode.SRC_IN);
            } else {
                nameText.setTextColor(ContextCompat.getColor(context, R.color.color_light_text_default));
                iconImage.setColorFilter(ContextCompat.getColor(context, R.color.color_light_text_default), PorterDuff.Mode.SRC_IN);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
