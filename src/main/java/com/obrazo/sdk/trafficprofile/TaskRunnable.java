package com.obrazo.sdk.trafficprofile;

import android.location.LocationManager;
import android.os.Looper;

import com.bumptech.glide.load.model.r;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.obrazo.sdk.utils.location.FusedLocationClient;
import com.obrazo.sdk.utils.location.LegacyLocationClient;
import com.obrazo.sdk.utils.location.LocationChangeListener;
import com.obrazo.sdk.utils.location.LocationProvider;
import com.obrazo.sdk.utils.location.LocationResultCallback;
import com.obrazo.sdk.utils.location.LocationSuccessListener;
import com.obrazo.sdk.utils.location.ProviderCallback;

/**
 * Background tasks of the obrazo SDK, merged into one class and told apart by kind. Kind 3 starts
 * a LocationProvider's tracking (called with permission granted): the GPS and network listeners on
 * the LocationManager, the fused updates, and the fused last known location at once. Intervals and
 * distances are LocationProviderConfig's fixed values.
 */
public final class TaskRunnable implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public TaskRunnable(int kind, Object owner, Object argument) {
        this.a = kind;
        this.b = owner;
        this.c = argument;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public final void run() {
        LocationProvider provider = (LocationProvider) this.b;
        LegacyLocationClient legacy = provider.legacyClient;
        if (legacy.locationManager != null) {
            legacy.gpsListener = new LocationChangeListener(new r(provider), 0);
            legacy.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 100.0F,
                    legacy.gpsListener, Looper.getMainLooper());
            legacy.networkListener = new LocationChangeListener(new ProviderCallback(provider), 1);
            legacy.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 25.0F,
                    legacy.networkListener, Looper.getMainLooper());
        }
        FusedLocationClient fused = provider.fusedClient;
        ProviderCallback holder = new ProviderCallback(provider);
        fused.locationCallback = new LocationResultCallback(holder);
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L)
                .setMinUpdateDistanceMeters(100.0F)
                .build();
        fused.client.requestLocationUpdates(request, fused.locationCallback, Looper.getMainLooper());
        fused.client.getLastLocation().addOnSuccessListener(new LocationSuccessListener(holder, 0));
    }
}
