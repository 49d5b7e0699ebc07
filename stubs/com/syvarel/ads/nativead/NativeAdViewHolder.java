// Stand-in for the syvarel ads SDK (com.syvarel.ads), which no Maven registry serves. No native ad
// is ever filled, so the ad row is hidden when it is bound.
package com.syvarel.ads.nativead;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAdViewHolder(View view) {
        super(view);
    }

    public void buildNativeAd(Context context) {
        itemView.setVisibility(View.GONE);
    }
}
