/*
 * Supplies a ViewPager with its three main pages, creating a new RecentFragment, CategoryFragment
 * or FavoriteFragment for positions 0, 1 and 2.
 */
package app.bralatra.live.utils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.fragments.RecentFragment;

public final class MainPagerAdapter
        extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final androidx.fragment.app.Fragment getItem(int position) {
        // Positions 0 to 2 must match the count of 3 returned by getCount().
        switch (position) {
            case 0:
                return new RecentFragment();
            case 1:
                return new CategoryFragment();
            case 2:
                return new FavoriteFragment();
        }
        // Any position outside 0 to 2 gets a new RecentFragment, so this never returns null.
        return new RecentFragment();
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
