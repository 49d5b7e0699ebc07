/*
 * Holds the icon, name and number views of one overlay row so binding skips repeated lookups.
 * number is null when the layout lacks its id, and the adapter checks for that before using it.
 */
package app.bralatra.live.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bralatra.live.R;

// ViewHolder for overlay items
public final class OverlayItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView number;

        public OverlayItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.overlay_item_icon);
            name = view.findViewById(R.id.overlay_item_name);
            number = view.findViewById(R.id.overlay_item_number);
        }
    }
