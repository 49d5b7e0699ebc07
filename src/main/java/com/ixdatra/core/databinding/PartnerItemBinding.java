/*
 * Holds the two text views of one partner row, so callers reach them without repeated lookups.
 * inflate builds the row and hands its root to bind, which finds both required children or fails
 * at once, naming the missing one.
 */
package com.ixdatra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bralatra.live.R;

/**
 * The view binding of layout partner_item, one row of the partner list: the partner's name and its
 * status. Written as the build's view binding generates it.
 */
public final class PartnerItemBinding {
    private final LinearLayout rootView;

    public final TextView nameText;

    public final TextView statusText;

    private PartnerItemBinding(LinearLayout rootView, TextView nameText, TextView statusText) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.statusText = statusText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PartnerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added afterwards, so bind always gets the row root
        // rather than the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.partner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PartnerItemBinding bind(View rootView) {
        // id is reassigned before each lookup so it still holds the failing view's id; with
        // name_text found but status_text missing, the message names status_text.
        int id = R.id.name_text;
        TextView nameText = rootView.findViewById(id);
        if (nameText != null) {
            id = R.id.status_text;
            TextView statusText = rootView.findViewById(id);
            if (statusText != null) {
                return new PartnerItemBinding((LinearLayout) rootView, nameText, statusText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
