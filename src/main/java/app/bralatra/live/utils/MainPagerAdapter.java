package app.bralatra.live.utils;

import androidx.fragment.app.s0;
import androidx.fragment.app.w0;

import app.bralatra.live.fragments.CategoryFragment;
import app.bralatra.live.fragments.FavoriteFragment;
import app.bralatra.live.fragments.RecentFragment;

public final class MainPagerAdapter
        extends w0 {

    public MainPagerAdapter(s0 fm) {
        super(fm);
    }

    @Override
    public final androidx.fragment.app.w q(int position) {
        // Positions 0 to 2 must match the count of 3 returned by c().
        switch (position) {
            case 0:
                return new RecentFragment();
            case 1:
                return new CategoryFragment();
            case 2:
                return new FavoriteFragment();
        }
        // Any other position falls back to RecentFragment.
        return new RecentFragment();
    }

    @Override
    public final int c() {
        return 3;
    }
}
