/*
 * Lists the permissions this app has requested that are currently granted, reading the package
 * info that packageManager returns for packageName. Both lateinit fields must be assigned before
 * getRequestedPermissions runs, or reading them throws.
 */
package sdk.network

object PermissionReader {
    lateinit var context: android.content.Context
    lateinit var packageManager: android.content.pm.PackageManager
    lateinit var packageName: String

    fun getRequestedPermissions(): ArrayList<String> {
        val permissionsList = ArrayList<String>()
        try {
            // Read this package's info including its requested permissions
            val packageInfo = packageManager.getPackageInfo(
                packageName,
                android.content.pm.PackageManager.GET_PERMISSIONS
            )

            val permissions = packageInfo.requestedPermissions
            // The flags array runs parallel to permissions, so flags[i] describes permissions[i].
            val flags = packageInfo.requestedPermissionsFlags

            // When either array is null, the returned list stays empty.
            if (permissions != null && flags != null) {
                for (i in permissions.indices) {
                    // Keep only permissions that are currently granted
                    if ((flags[i] and android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                        permissionsList.add(permissions[i])
                    }
                }
            }
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            // A failed lookup yields a one-element list holding UNKNOWN instead of an exception.
            permissionsList.add("UNKNOWN")
        }
        return permissionsList
    }
}
