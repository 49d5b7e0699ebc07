package app.bralatra.live.utils;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.d2;
import androidx.viewpager.widget.ViewPager;

/**
 * Wraps another pager adapter and mirrors page positions when the pager is right-to-left, so
 * position 0 maps to the delegate's last page.
 */
public final class RtlPagerAdapter extends androidx.viewpager.widget.a {
    public final RtlViewPager pager;
    public final androidx.viewpager.widget.a delegate;

    public RtlPagerAdapter(RtlViewPager pager, androidx.viewpager.widget.a delegate) {
        this.pager = pager;
        this.delegate = delegate;
        delegate.j(new d2(this));
    }

    // Lets the observer on the wrapped adapter reach this adapter's own notify.
    public static void notifySuperDataSetChanged(RtlPagerAdapter adapter) {
        adapter.superDataSetChanged();
    }

    @Override
    public final void a(ViewGroup container, int position, Object object) {
        // Mirrored index is count - position - 1: with 5 pages, 0 becomes 4 and 4 becomes 0. Every
        // per-position call below uses the same mapping.
        delegate.a(container, pager.isRtl() ? delegate.c() - position - 1 : position, object);
    }

    @Override
    public final void b(ViewGroup container) {
        delegate.b(container);
    }

    @Override
    public final int c() {
        return delegate.c();
    }

    @Override
    public final int d(Object object) {
        // In right-to-left mode a real index is mirrored, and an unchanged result (-1) is also
        // reported as -2, so the pager drops and re-creates that item.
        int position = delegate.d(object);
        if (pager.isRtl()) {
            // -1 means unchanged, -2 means none
            if (position != -1 && position != -2) {
                return delegate.c() - position - 1;
            }
            return -2;
        } else {
            return position;
        }
    }

    @Override
    public final CharSequence e(int position) {
        return delegate.e(pager.isRtl() ? delegate.c() - position - 1 : position);
    }

    @Override
    public final float f(int position) {
        return delegate.f(pager.isRtl() ? delegate.c() - position - 1 : position);
    }

    @Override
    public final Object g(ViewPager container, int position) {
        return delegate.g(container, pager.isRtl() ? delegate.c() - position - 1 : position);
    }

    @Override
    public final boolean h(View view, Object object) {
        return delegate.h(view, object);
    }

    @Override
    public final void i() {
        delegate.i();
    }

    @Override
    public final void j(DataSetObserver observer) {
        delegate.j(observer);
    }

    @Override
    public final void k(Parcelable bundle, ClassLoader classLoader) {
        delegate.k(bundle, classLoader);
    }

    @Override
    public final Parcelable l() {
        return delegate.l();
    }

    @Override
    public final void m(ViewPager container, int position, Object object) {
        delegate.m(container, pager.isRtl() ? delegate.c() - position - 1 : position, object);
    }

    @Override
    public final void o(ViewGroup container) {
        delegate.o(container);
    }

    @Override
    public final void p(DataSetObserver observer) {
        delegate.p(observer);
    }

    /**
     * Calls the base notify directly; calling i() on this class would only reach the delegate.
     */
    private void superDataSetChanged() {
        super.i();
    }
}
