/*
 * Sets the client features flag when the list returned by PermissionLister.getRequestedPermissions
 * contains the fine location permission string and clears it otherwise, so no other permission
 * affects the result.
 */
package io.draderia.sdk;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class LocationStateReader {
    public static final LocationStateReader INSTANCE = new LocationStateReader();

    private LocationStateReader() {
    }

    @NotNull
    public final ClientFeatures readLocationState(@NotNull Context context) {
        boolean granted;
        context.getClass();
        if (PermissionLister.INSTANCE.getRequestedPermissions(context).contains("android.permission.ACCESS_FINE_LOCATION")) {
            granted = true;
        } else {
            granted = false;
        }
        return new ClientFeatures(granted);
    }
}
