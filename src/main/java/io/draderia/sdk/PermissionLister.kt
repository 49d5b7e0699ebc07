/*
 * Reads the app's requested permissions from its package info and can keep only those that a
 * predicate accepts given each permission's flags. runCatching turns any failure, including null
 * package info or null arrays, into an empty list.
 */
package io.draderia.sdk

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PermissionLister {

    fun filterPermissions(context: Context, filter: ((String, Int) -> Boolean)?): List<String> = runCatching {
        val info = SafePackageInfo.getPackageInfoSafe(context, PackageManager.GET_PERMISSIONS)!!
        val perms = info.requestedPermissions!!
        val flags = info.requestedPermissionsFlags!!
        if(filter == null) {
            perms.toList()
        } else {
            (perms
                .filterIndexed { i, p-> filter(perms[i], flags[i]) })
        }
    }.getOrDefault(emptyList())

    fun getRequestedPermissions(context: Context): List<String> {
        // Keeps only the permissions whose flags have the REQUESTED_PERMISSION_GRANTED bit set.
        return filterPermissions(context) { permission, flags ->
            flags and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
        }
    }
}
