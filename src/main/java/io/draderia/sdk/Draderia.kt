package io.draderia.sdk

import android.app.Application
import android.content.Context

/**
 * The SDK's entry point. [start] it once, from the host app's Application.onCreate: it keeps the
 * application context, loads the cached config, follows the app's foreground state, the default
 * network and the telephony display info, and schedules the heartbeat, which collects, encrypts
 * and uploads the readings. [stop] cancels the heartbeat.
 */
object Draderia {
    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun start(context: Context) {
        if (isStarted()) return
        val app = context.applicationContext
        ConfigManager.init(app)
        (app as? Application)?.let { AppLifecycleObserver.register(it) }
        NetworkMonitor.start(app)
        TelephonyDisplayTracker.register(app)
        appContext = app
        HeartbeatScheduler.schedule(app)
        DraderiaLog.d("Draderia: started")
    }

    @JvmStatic
    fun stop(context: Context) {
        HeartbeatScheduler.cancel(context)
        NetworkMonitor.stop()
        appContext = null
        DraderiaLog.d("Draderia: stopped")
    }

    @JvmStatic
    fun isStarted(): Boolean = appContext != null

    @JvmStatic
    fun getContext(): Context = checkNotNull(appContext) { "Draderia is not started" }
}
