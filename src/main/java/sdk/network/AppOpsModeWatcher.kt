/*
 * Watches an app-op for this package and reports once, through the callback, when both the op's
 * mode and its runtime permission allow it. On API 30+ each op gets one listener, which is kept in
 * a map. When the grant is first seen, the op is recorded in activeOps, the callback gets true and
 * the listener is unregistered. Below API 30 nothing is registered and the callback is never
 * invoked.
 */
package sdk.network

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

internal class AppOpsModeWatcher(
    private val context: Context
) {

    private val appOpsManager =
        context.getSystemService(AppOpsManager::class.java)!!

    private val packageName = context.packageName
    private val listeners = mutableMapOf<String, AppOpsManager.OnOpChangedListener>()
    private val activeOps = mutableSetOf<String>()

    fun startWatching(op: String, permission: String, callback: (Boolean) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A second call for an op that is still being watched returns here, so the first
            // caller's callback stays the one in use.
            if (listeners.containsKey(op)) return
            val listener = AppOpsManager.OnOpChangedListener { changedOp, changedPackage ->
                if (changedPackage != packageName || changedOp != op) return@OnOpChangedListener
                val permissionGranted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                // The op only counts as granted when its mode can be read (API 29+) and is allowed
                val opAllowed = runCatching {
                    val uid = android.os.Process.myUid()
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        appOpsManager.unsafeCheckOpNoThrow(op, uid, packageName) == AppOpsManager.MODE_ALLOWED
                }.getOrDefault(false)
                val isGranted = permissionGranted && opAllowed
                // activeOps.add returns false for an op already reported, so for this instance the
                // callback fires at most once per op.
                if (isGranted && activeOps.add(op)) {
                    callback.invoke(true)
                    listeners.remove(op)?.let { listener ->
                        runCatching { appOpsManager.stopWatchingMode(listener) }
                    }
                }
            }
            listeners[op] = listener
            appOpsManager.startWatchingMode(op, packageName, listener)
        }
    }
}
