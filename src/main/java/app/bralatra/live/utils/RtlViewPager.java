/*
 * Mirrors page indices: when layoutDirection is RTL, a caller's position p is base index count − p
 * − 1 in the underlying ViewPager. getCurrentItem and both setCurrentItem overloads apply that
 * formula against the wrapped adapter's count, and layoutDirection is the one piece of state they
 * share. setAdapter wraps before the base pager sees the adapter, and getAdapter unwraps it again.
 * The listener map lets removal find the wrapper that was registered for a caller's listener. The
 * direction is parcelled with the base state, so a restored pager mirrors the same way it did when
 * it was saved.
 */
package app.bralatra.live.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * A ViewPager that follows the layout direction. In right-to-left mode the adapter is wrapped in
 * an RtlPagerAdapter and page-change listeners in an RtlPageChangeListener, so callers keep
 * working with left-to-right positions while page 0 sits on the right.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Starts as LTR. Within this class only onRtlPropertiesChanged and onRestoreInstanceState
     * change it, and isRtl reads it for every position conversion.
     */
    public int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    /**
     * Maps each listener a caller added to the reversing wrapper that was actually registered.
     * Adding the same listener again overwrites its entry, so only the newest wrapper can later be
     * removed through that listener.
     */
    public final HashMap<OnPageChangeListener, RtlPageChangeListener> pageChangeListeners = new HashMap<>();

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapping adapter that the base pager holds, for the scroll callback.
     */
    public static PagerAdapter getAdapterForScroll(RtlViewPager pager) {
        return pager.wrappedAdapter();
    }

    /**
     * The wrapping adapter that the base pager holds, for the selection callback.
     */
    public static PagerAdapter getAdapterForSelection(RtlViewPager pager) {
        return pager.wrappedAdapter();
    }

    /**
     * Returns the adapter as the base pager holds it, which is the RtlPagerAdapter wrapper when
     * one is set, unlike the public getAdapter, which unwraps it.
     */
    private PagerAdapter wrappedAdapter() {
        return super.getAdapter();
    }

    public boolean isRtl() {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onRtlPropertiesChanged(int direction) {
        super.onRtlPropertiesChanged(direction);
        // Anything other than RTL counts as LTR.
        int newDirection = direction == View.LAYOUT_DIRECTION_RTL ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        if (newDirection != layoutDirection) {
            // The current page is read in the old direction and set again in the new one.
            PagerAdapter adapter = super.getAdapter();
            // With 5 pages under RTL, base index 4 reads as position 0; with no adapter the
            // position is simply 0.
            int position = adapter != null ? getCurrentItem() : 0;
            layoutDirection = newDirection;
            if (adapter != null) {
                // Tells the base pager its pages changed before the position is set again in the
                // new direction.
                adapter.notifyDataSetChanged();
                // Now converts with the new direction, so position 0 read under RTL lands on base
                // index 0 once the direction is LTR, keeping the same logical page.
                setCurrentItem(position);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            // Wrapped in both directions; a null adapter is passed on unwrapped to clear the
            // pager.
            adapter = new RtlPagerAdapter(this, adapter);
        }
        super.setAdapter(adapter);
        // Goes through the overridden setCurrentItem, so logical page 0 becomes base index count −
        // 1 under RTL, the rightmost page.
        setCurrentItem(0);
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers get back the adapter they passed in, not the wrapper; anything else is returned
        // as it is.
        return adapter instanceof RtlPagerAdapter ? ((RtlPagerAdapter) adapter).delegate : adapter;
    }

    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        PagerAdapter adapter = super.getAdapter();
        if (adapter != null && isRtl()) {
            // Base index i maps to count − i − 1, so with 3 pages base 0 is logical 2. The formula
            // is its own inverse, which lets the setters use the same expression.
            item = adapter.getCount() - item - 1;
        }
        return item;
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        PagerAdapter adapter = super.getAdapter();
        if (adapter != null && isRtl()) {
            // Same mirror as getCurrentItem, applied before the base pager sees the index: with 3
            // pages, logical 0 becomes base 2.
            position = adapter.getCount() - position - 1;
        }
        super.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setCurrentItem(int position) {
        PagerAdapter adapter = super.getAdapter();
        if (adapter != null && isRtl()) {
            position = adapter.getCount() - position - 1;
        }
        super.setCurrentItem(position);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stores the direction next to the base state so a restore can put it back.
        return new SavedState(super.onSaveInstanceState(), layoutDirection);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that this class did not make goes straight to the base pager and leaves the
        // direction unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        // The direction is restored before the base state, so positions read afterwards convert
        // the way they did when the state was saved.
        layoutDirection = savedState.layoutDirection;
        super.onRestoreInstanceState(savedState.superState);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // The wrapper, not the caller's listener, is what the base pager calls.
        RtlPageChangeListener reversing = new RtlPageChangeListener(this, listener);
        pageChangeListeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // A listener that was never added here, or was already removed, finds no wrapper, and
        // nothing happens.
        RtlPageChangeListener reversing = pageChangeListeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    @Override
    public void clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners();
        // Keeps the map in step with the emptied listener list, so a later removal finds no stale
        // wrapper.
        pageChangeListeners.clear();
    }

    /**
     * The base pager's state plus the layout direction it was saved in.
     */
    public static class SavedState implements Parcelable {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        public final Parcelable superState;
        public final int layoutDirection;

        public SavedState(Parcelable superState, int layoutDirection) {
            this.superState = superState;
            this.layoutDirection = layoutDirection;
        }

        /**
         * The int only tells this form apart; a null loader falls back to this class's loader.
         */
        public SavedState(Parcel source, ClassLoader loader, int unused) {
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            // Reads in the same order that writeToParcel writes, base state first and then the
            // direction int; changing one side without the other misreads the parcel.
            this.superState = source.readParcelable(loader);
            this.layoutDirection = source.readInt();
        }

        @Override
        public int describeContents() {
            // Nothing here writes file descriptors, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
            dest.writeInt(layoutDirection);
        }
    }
}
