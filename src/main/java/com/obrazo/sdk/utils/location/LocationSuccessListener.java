/*
 * Handles the success result of a Play services location task by storing the delivered Location in
 * the provider's fusedLocation. Both modes behave the same.
 */
package com.obrazo.sdk.utils.location;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessListener implements OnSuccessListener {
  public final int mode;
  public final ProviderCallback holder;

  public LocationSuccessListener(ProviderCallback holder, int mode) {
    this.mode = mode;
    this.holder = holder;
  }

  @Override
  public final void onSuccess(Object obj) {
    switch (mode) {
      case 0:
        Location location = (Location) obj;
        // A task can succeed and still deliver null, and then the previously stored fix is kept.
        if (location != null) {
          holder.provider.fusedLocation = location;
          return;
        }
        return;
      default:
        Location location2 = (Location) obj;
        if (location2 != null) {
          holder.provider.fusedLocation = location2;
          return;
        }
        return;
    }
  }
}
