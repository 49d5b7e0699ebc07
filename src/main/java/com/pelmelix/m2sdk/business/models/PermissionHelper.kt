package com.pelmelix.m2sdk.business.models

import android.content.Context
import android.content.pm.PackageManager

object PermissionHelper {
    /**
     * The package manager's answer for this package's own grant, used where
     * checkCallingOrSelfPermission throws. expression names the call that gave the package manager,
     * for the null check.
     */
    @JvmStatic
    fun checkPermission(packageManager: PackageManager?, expression: String, context: Context, permission: String): Int {
        checkNotNull(packageManager) { expression }
        return packageManager.checkPermission(permission, context.packageName)
    }
}
