/*
 * Wraps the Google Play services fused location client built from the given context. It also holds
 * whichever result callback is currently registered, so LocationProvider can remove that callback
 * later.
 */
package com.obrazo.sdk.utils.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class FusedLocationClient {

    public final FusedLocationProviderClient client;
    /**
     * Set by the start-up code and cleared by LocationProvider.applyConfig after
     * removeLocationUpdates, so a null value means no fused callback is registered.
     */
    public LocationResultCallback locationCallback;

    public FusedLocationClient(Context context) {
        Api api = LocationServices.API;
        client = LocationServices.getFusedLocationProviderClient(context);
    }
}
