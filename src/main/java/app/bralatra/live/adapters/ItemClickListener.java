/*
 * Click listener for a home row that asks the owning HomeAdapter's bannerFragment to open the
 * category given by the row's title and subtitle.
 */
package app.bralatra.live.adapters;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final int variant;
    public final HomeAdapter owner;
    public final HomeRow item;

    public ItemClickListener(HomeAdapter owner, HomeRow item, int index) {
        // The index argument becomes variant; every variant value leads to the same openCategory
        // call.
        this.variant = index;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 0:
                // bannerFragment is read at click time, and a click made while it is null is
                // ignored.
                if (owner.bannerFragment != null) {
                    owner.bannerFragment.openCategory(item.title, item.subtitle);
                }
                return;
            default:
                if (owner.bannerFragment != null) {
                    owner.bannerFragment.openCategory(item.title, item.subtitle);
                }
                return;
        }
    }
}
