/*
 * Maps this app's platform standby bucket to the SDK's StandbyBucket enum, after a one-time
 * initialize call has supplied the Context and UsageStatsManager.
 */
package sdk.network

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import sdk.data.enums.StandbyBucket

internal object AppStandbyBucketHelper {

    private var appContext: Context? = null
    private lateinit var usageStatsManager: UsageStatsManager

    /**
     * Only the first call stores anything; later calls, even with another Context, change nothing.
     */
    fun initialize(context: Context) {
        if (appContext == null) {
            appContext = context
            usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        }
    }

    /**
     * Below API 28 this returns UNKNOWN without touching usageStatsManager. On API 28+ initialize
     * must have run first, because reading the lateinit field before then throws. Any bucket value
     * not listed below also gives UNKNOWN.
     */
    fun getStandbyBucket(): StandbyBucket {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return StandbyBucket.UNKNOWN

        // 5 (exempted) and 50 (never) are not public constants of UsageStatsManager
        return when (usageStatsManager.appStandbyBucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> StandbyBucket.ACTIVE
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> StandbyBucket.WORKING_SET
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> StandbyBucket.FREQUENT
            UsageStatsManager.STANDBY_BUCKET_RARE -> StandbyBucket.RARE
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> StandbyBucket.RESTRICTED
            50 -> StandbyBucket.NEVER
            5 -> StandbyBucket.EXEMPTED
            else -> StandbyBucket.UNKNOWN
        }
    }

}
