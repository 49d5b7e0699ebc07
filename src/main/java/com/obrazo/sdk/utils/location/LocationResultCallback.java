/*
 * Receives fused location batches from Play services and copies the most recent location of each
 * batch into the owning provider's fusedLocation field.
 */
package com.obrazo.sdk.utils.location;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

public final class LocationResultCallback extends com.google.android.gms.location.LocationCallback {
  public final ProviderCallback holder;

  public LocationResultCallback(ProviderCallback holder) {
    this.holder = holder;
  }

  @Override
  public final void onLocationResult(LocationResult locationResult) {
    Location lastLocation = locationResult.getLastLocation();
    // A batch with no last location leaves the earlier fix in place instead of clearing it.
    if (lastLocation != null) {
      holder.provider.fusedLocation = lastLocation;
    }
  }
}
