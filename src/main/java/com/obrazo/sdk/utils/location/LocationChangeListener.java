/*
 * Receives platform LocationManager updates and stores each fix in a LocationProvider field. The
 * mode given at construction picks the field: mode 0 writes the GPS slot and any other mode writes
 * the network slot.
 */
package com.obrazo.sdk.utils.location;

import android.location.Location;
import android.location.LocationListener;

import com.bumptech.glide.load.model.r;

public final class LocationChangeListener implements LocationListener {
  public final int mode;
  public final LocationCallback callback;

  public LocationChangeListener(LocationCallback callback, int mode) {
    this.mode = mode;
    this.callback = callback;
  }

  @Override
  public final void onLocationChanged(Location location) {
    // Each branch casts the callback to a different type. The mode must therefore match the kind
    // of callback passed in, or the cast throws ClassCastException.
    switch (mode) {
      case 0:
        ((LocationProvider) ((r) callback).b_3).gpsLocation = location;
        return;
      default:
        ((ProviderCallback) callback).provider.networkLocation = location;
        return;
    }
  }
}
