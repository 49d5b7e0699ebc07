/*
 * Checks, before telephony or location reads, whether this app or the process calling into it
 * holds the permission.
 */
package com.pelmelix.m2sdk.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object PermissionUtil {
    /**
     * Only an exact PERMISSION_GRANTED result counts as held.
     */
    @JvmStatic
    fun hasPhoneStatePermission(context: Context): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasFineLocationPermission(context: Context): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
