package androidx.appcompat.widget;

import android.database.DataSetObserver;

import app.bralatra.live.utils.RtlPagerAdapter;

/**
 * Registered on the adapter that RtlPagerAdapter wraps: a change there is passed on to the
 * wrapper's own observers.
 */
public final class d2 extends DataSetObserver {
    public final RtlPagerAdapter a;

    public d2(RtlPagerAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void onChanged() {
        RtlPagerAdapter.notifySuperDataSetChanged(this.a);
    }
}
