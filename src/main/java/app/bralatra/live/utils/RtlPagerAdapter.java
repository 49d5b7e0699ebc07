/*
 * Wraps another PagerAdapter for RtlViewPager. Whenever the pager is right-to-left, each position
 * p is mapped to count - p - 1 before forwarding, so the wrapped adapter keeps its own
 * left-to-right order; with four pages, 0 maps to 3 and 3 to 0. Calls that take no position,
 * observer registration and saved state all pass straight to the wrapped adapter.
 */
package app.bralatra.live.utils;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.d2;
import androidx.viewpager.widget.ViewPager;

public final class RtlPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final RtlViewPager pager;
    public final androidx.viewpager.widget.PagerAdapter delegate;

    public RtlPagerAdapter(RtlViewPager pager, androidx.viewpager.widget.PagerAdapter delegate) {
        this.pager = pager;
        this.delegate = delegate;
        // Registers a d2 holding this adapter as an observer on the delegate.
        delegate.registerDataSetObserver(new d2(this));
    }

    // Lets the observer on the wrapped adapter reach this adapter's own notify.
    public static void notifySuperDataSetChanged(RtlPagerAdapter adapter) {
        adapter.superDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Mirroring uses the delegate's count at the moment of each call, so a change in count
        // changes which delegate index a given pager position maps to.
        delegate.destroyItem(container, pager.isRtl() ? delegate.getCount() - position - 1 : position, object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public final int getCount() {
        return delegate.getCount();
    }

    @Override
    public final int getItemPosition(Object object) {
        // In right-to-left mode any real position is mirrored, and POSITION_UNCHANGED is reported
        // as POSITION_NONE as well, which makes the pager recreate the item.
        int position = delegate.getItemPosition(object);
        if (pager.isRtl()) {
            // -1 means unchanged, -2 means none
            if (position != -1 && position != -2) {
                return delegate.getCount() - position - 1;
            }
            return -2;
        } else {
            return position;
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return delegate.getPageTitle(pager.isRtl() ? delegate.getCount() - position - 1 : position);
    }

    @Override
    public final float getPageWidth(int position) {
        return delegate.getPageWidth(pager.isRtl() ? delegate.getCount() - position - 1 : position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, pager.isRtl() ? delegate.getCount() - position - 1 : position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public final void notifyDataSetChanged() {
        // Goes only to the delegate; this adapter's own base notify runs through
        // superDataSetChanged.
        delegate.notifyDataSetChanged();
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Observers are kept by the delegate, so the delegate's notify is what reaches them.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public final void restoreState(Parcelable bundle, ClassLoader classLoader) {
        delegate.restoreState(bundle, classLoader);
    }

    @Override
    public final Parcelable saveState() {
        // The state is the delegate's own, saved and restored without any mirroring.
        return delegate.saveState();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, pager.isRtl() ? delegate.getCount() - position - 1 : position, object);
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    /**
     * Calls the base notify directly; calling notifyDataSetChanged() on this class would only reach the delegate.
     */
    private void superDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
