/*
 * Holds the latest GPS, network and fused location fixes and starts or restarts tracking through
 * the fused and legacy clients. When a config that compares unequal arrives, applyConfig first
 * unregisters any legacy listeners and the fused callback. Then, if tracking is off and fine or
 * coarse location permission is granted, it records the config and hands start-up to a task on the
 * shared thread pool. The listener and callback classes keep a reference back to this provider and
 * write the fix fields from their own threads.
 */
package com.obrazo.sdk.utils.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obrazo.sdk.utils.ThreadPoolProvider;
import androidx.core.content.ContextCompat;

public class LocationProvider {

    /**
     * Each fix stays null until its first update arrives and is overwritten by every later one.
     */
    public Location gpsLocation;
    public Location networkLocation;
    public Location fusedLocation;

    public final FusedLocationClient fusedClient;
    public final LegacyLocationClient legacyClient;
    public final LocationPermissionChecker permissionChecker;

    public LocationProviderConfig config;
    /**
     * Set to true before the start-up task is queued, so a second call with an equal config while
     * tracking does not queue another task.
     */
    public boolean isTracking;

    public LocationProvider(Context context) {
        this.fusedClient = new FusedLocationClient(context);
        this.legacyClient = new LegacyLocationClient(context);
        this.permissionChecker = new LocationPermissionChecker(context);
    }

    public final void applyConfig(final LocationProviderConfig newConfig) {
        // A null current config means nothing has started yet, so the first call never goes
        // through teardown; an equal config skips it too.
        boolean configChanged = config != null && !config.equals(newConfig);
        if (configChanged) {
            // Stop the legacy listeners and the fused updates before restarting with the new config
            LocationManager locationManager = legacyClient.locationManager;
            if (locationManager != null) {
                if (legacyClient.gpsListener != null) {
                    locationManager.removeUpdates(legacyClient.gpsListener);
                    // Nulling the field after removal stops a later teardown from removing the
                    // same listener again.
                    legacyClient.gpsListener = null;
                }
                if (legacyClient.networkListener != null) {
                    locationManager.removeUpdates(legacyClient.networkListener);
                    legacyClient.networkListener = null;
                }
            }
            if (fusedClient.locationCallback != null) {
                fusedClient.client.removeLocationUpdates(fusedClient.locationCallback);
                fusedClient.locationCallback = null;
            }
            // Resetting the flag forces the start branch below to run with the new config.
            isTracking = false;
        }

        if (!isTracking) {
            Context context = permissionChecker.context;
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission, and
            // either fine or coarse is enough. With neither, isTracking stays false and config is
            // not updated, so the next call tries again.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                isTracking = true;
                this.config = newConfig;

                ThreadPoolProvider.instance.execute(
                        new com.obrazo.sdk.trafficprofile.TaskRunnable(3, this, newConfig));
            }
        }
    }
}
