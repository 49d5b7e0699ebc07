/*
 * Keeps a navigation menu and a title text in step with a ViewPager. When a page is selected, it
 * unchecks the previously checked menu item, checks the item at the new position and records that
 * item in holder.c for the next call. It then sets the title from string resources for pages 0 to
 * 2. Resources come from the activity in holder.b_3, so holder must carry that value before the
 * first page change.
 */
package app.bralatra.live.utils;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.bralatra.live.R;
import app.bralatra.live.activities.MainActivity;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final androidx.emoji2.viewsintegration.a holder;
    public final com.google.android.material.navigation.NavigationBarView navigationView;
    public final ViewPager viewPager;
    public final TextView titleView;

    public MainPageChangeListener(androidx.emoji2.viewsintegration.a holder, com.google.android.material.navigation.NavigationBarView navigationView, ViewPager viewPager, TextView titleView) {
        this.holder = holder;
        this.navigationView = navigationView;
        this.viewPager = viewPager;
        this.titleView = titleView;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int i) {
        final MenuItem prevMenuItem = (MenuItem) holder.c;
        final AppCompatActivity activity = (MainActivity) holder.b_3;

        // On the first call holder.c is still null, so menu item 0 is unchecked in its place.
        if (prevMenuItem != null) {
            prevMenuItem.setChecked(false);
        } else {
            navigationView.getMenu().getItem(0).setChecked(false);
        }

        navigationView.getMenu().getItem(i).setChecked(true);
        // Storing the checked item here lets the next call uncheck it directly.
        holder.c = navigationView.getMenu().getItem(i);

        // The title follows the pager's current item, not the argument; a page past 2 keeps the
        // previous title.
        if (viewPager.getCurrentItem() == 0) {
            titleView.setText(activity.getResources()
                    .getString(R.string.app_name));
        } else if (viewPager.getCurrentItem() == 1) {
            titleView.setText(activity.getResources()
                    .getString(R.string.title_nav_category));
        } else if (viewPager.getCurrentItem() == 2) {
            titleView.setText(activity.getResources()
                    .getString(R.string.title_nav_favorite));
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
