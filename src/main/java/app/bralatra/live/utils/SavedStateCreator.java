/*
 * Recreates RtlViewPager.SavedState from a parcel: the overload without a class loader passes
 * null, and newArray builds SavedState arrays for Parcelable array reads.
 */
package app.bralatra.live.utils;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new RtlViewPager.SavedState(source, (ClassLoader) null, 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RtlViewPager.SavedState[size];
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        return new RtlViewPager.SavedState(source, loader, 0);
    }
}
