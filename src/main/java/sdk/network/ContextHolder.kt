package sdk.network

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build

/** The device a measurement was taken on. */
data class SystemInfo(
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val sdkInt: Int
)

/** The host app the SDK runs in. */
data class AppInfo(
    val appPackageName: String,
    val appVersionName: String?
)

/**
 * The application context the SDK was started with, kept from the first init until stop.
 */
internal object ContextHolder {

    @Volatile var context: Context? = null

    @Volatile var usageStatsManager: UsageStatsManager? = null

    fun reset(appContext: Context) {
        context = null
        usageStatsManager = null
    }

    fun getSystemInfo(): SystemInfo {
        return SystemInfo(
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            sdkInt = Build.VERSION.SDK_INT
        )
    }

    /** Reads the package of the stored context; before init the package is unknown. */
    fun getAppInfo(): AppInfo {
        val ctx = context ?: return AppInfo("UNKNOWN", null)
        val versionName = try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return AppInfo(ctx.packageName, versionName)
    }
}
