package io.draderia.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock

/**
 * Follows whether the host app is in the foreground, counting its started activities: the app is
 * in the foreground from the first start to the last stop.
 */
object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    /** [SystemClock.elapsedRealtime] when the app came to the foreground; null in the background. */
    @Volatile
    private var foregroundSince: Long? = null

    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun isInForeground(): Boolean = foregroundSince != null

    /** Whole seconds since the app came to the foreground, or null while it is in the background. */
    fun getForegroundDurationSeconds(): Long? =
        foregroundSince?.let { (SystemClock.elapsedRealtime() - it) / 1000 }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) foregroundSince = SystemClock.elapsedRealtime()
    }

    override fun onActivityStopped(activity: Activity) {
        // Activities started before register are never counted, so the count stays at 0 or more.
        startedActivities = maxOf(0, startedActivities - 1)
        if (startedActivities == 0) foregroundSince = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
