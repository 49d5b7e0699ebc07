package com.obrazo.sdk.utils.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The platform LocationManager and the GPS and network listeners registered on it; a listener is
 * null while it is not registered.
 */
public class LegacyLocationClient {
    public final LocationManager locationManager;
    public LocationListener gpsListener;
    public LocationListener networkListener;

    public LegacyLocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
