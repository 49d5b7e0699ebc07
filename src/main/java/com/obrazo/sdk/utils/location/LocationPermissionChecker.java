package com.obrazo.sdk.utils.location;

import android.content.Context;

/**
 * The context whose location permissions LocationProvider checks before it starts tracking.
 */
public class LocationPermissionChecker {
    public final Context context;

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }
}
