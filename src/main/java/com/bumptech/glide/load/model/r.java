package com.bumptech.glide.load.model;

import com.obrazo.sdk.utils.location.LocationCallback;

/**
 * An obrazo holder merged into this class: b_3 is the LocationProvider whose GPS location the
 * GPS listener (LocationChangeListener mode 0) writes.
 */
public final class r implements LocationCallback {
    public final Object b_3;

    public r(Object provider) {
        this.b_3 = provider;
    }
}
