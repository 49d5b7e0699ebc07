/*
 * Sets up and tears down the network measurement components, keeping one shared instance of each.
 * `init` builds them into `Bootstrapper`, and `onInitSuccess` then copies them into this object's
 * fields, which the getters return. `Bootstrapper.initialized` works as a one-shot guard: a second
 * `init` is rejected until `stop` resets the flag. The remote config fetch and the hive fetch run
 * on `Bootstrapper.scope` after `init` has returned, so `onError` can fire after `onSuccess`.
 */
package sdk.network

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sdk.network.data.jobScheduler.implementation.WorkManagerLite
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.config.RemoteConfig
import sdk.network.data.remote.network.HiveApi
import sdk.network.data.remote.network.TracerouteEngine
import sdk.network.data.remote.speedtest.SpeedTestEngine

object CrowdSDK {

    /**
     * Stays empty until `init` succeeds, and `stop` sets it back to empty.
     */
    private val instanceId = MutableStateFlow("")

    /**
     * Null until `onInitSuccess` copies it from `Bootstrapper`, unless a setter assigns it first.
     */
    private var collectionManager: CollectionManager? = null

    private var speedTestEngine: SpeedTestEngine? = null

    private var tracerouteEngine: TracerouteEngine? = null

    private var multiLatencyTestEngine: NetworkToolkit? = null

    fun getCollectionManager(): CollectionManager? {
        return collectionManager
    }

    fun getInstanceId(): StateFlow<String> {
        return instanceId
    }

    fun getMultiLatencyTestEngine(): NetworkToolkit? {
        return multiLatencyTestEngine
    }
    fun getSpeedTestEngine(): SpeedTestEngine? {
        return speedTestEngine
    }
    fun getTracerouteEngine(): TracerouteEngine? {
        return tracerouteEngine
    }

    fun init(appContext: Context, onSuccess: ((String) -> Unit)? = null, onError: ((Exception) -> Unit)? = null) {
        val error: (Exception) -> Unit = { e -> onError?.invoke(e) }
        val scope = Bootstrapper.scope
        // Below API 26, scheduled work is stopped and `init` returns before setting the
        // initialized flag, so a later call on a supported device could still proceed.
        if (Build.VERSION.SDK_INT < 26) {
            error(IllegalStateException("Unsupported API level"))
            WorkManagerLite.stopAll(appContext)
            return
        }
        // The atomic compare-and-set lets only one of several concurrent or repeated calls
        // continue; the rest get an error through `onError` rather than an exception.
        if (!Bootstrapper.initialized
                .compareAndSet(false, true)
        ) {
            error(RuntimeException("Init() already called!"))
            return
        }
        Bootstrapper.collectionManager = NetworkUtils.createCollectionManager(appContext)
        // `RemoteConfig` is initialised only when a collection manager was created; if it is null,
        // this step is skipped.
        Bootstrapper.collectionManager?.let { storageManager ->

            val measurementConfig = RemoteConfig
            val sm = NetworkUtils.identityStore(appContext)
            measurementConfig.init(appContext, sm, storageManager)


        }

        // Only when no config is cached is a fetch launched, and `init` continues without waiting
        // for it.
        if (RemoteConfig.getConfig() == null) {
            scope.launch {
                RemoteConfig.fetch(appContext)
            }
        }
        Bootstrapper.networkEngine = NetworkUtils.createNetworkEngine(appContext)

        Bootstrapper.speedTestEngine = NetworkUtils.createSpeedTestEngine(appContext)

        Bootstrapper.tracerouteEngine = TracerouteEngine()

        Bootstrapper.multiLatencyTestEngine = NetworkToolkit()

        // Only the first `init` stores the context and the usage stats manager; later calls keep
        // them until `stop` resets `ContextHolder`.
        if (ContextHolder.context == null) {
            ContextHolder.context = appContext
            val systemService = appContext.getSystemService(Context.USAGE_STATS_SERVICE)
            ContextHolder.usageStatsManager = systemService as UsageStatsManager
        }
        Bootstrapper.hiveFetcher = HiveFetcher(
            MeasurementDatabase.getInstance(appContext),
            HiveApi
        )

        // A failed fetch goes to `onError`, which may happen after `onSuccess` has already been
        // invoked.
        scope.launch {
            try {
                Bootstrapper.hiveFetcher?.fetch()
            } catch (e: Exception) {
                error(e)
            }
        }

        // Called before `Bootstrapper.start`, so `onSuccess` runs while the background fetches may
        // still be pending.
        this.onInitSuccess(onSuccess, NetworkUtils.identityStore(appContext).getInstanceId())

        Bootstrapper.start(appContext)

        NetworkUtils.putValue(
            MeasurementDatabase.getInstance(appContext),
            "is_stop_called",
            false.toString()
        )
    }

    /**
     * Publishes the components built in `Bootstrapper` and the instance id, then invokes the
     * callback with that id.
     */
    private fun onInitSuccess(onSuccess: ((String) -> Unit)?,string: String) {
        instanceId.value = string

        this.collectionManager = Bootstrapper.collectionManager

        this.speedTestEngine = Bootstrapper.speedTestEngine

        this.tracerouteEngine = Bootstrapper.tracerouteEngine

        this.multiLatencyTestEngine = Bootstrapper.multiLatencyTestEngine

        onSuccess?.invoke(string)


    }

    fun setCollectionManager(collectionManager: CollectionManager?) {
        this.collectionManager = collectionManager
    }

    fun setMultiLatencyTestEngine(multiLatencyTestEngine: NetworkToolkit?) {
        this.multiLatencyTestEngine = multiLatencyTestEngine
    }

    fun setSpeedTestEngine(speedTestEngine: SpeedTestEngine?) {
        this.speedTestEngine = speedTestEngine
    }

    fun setTracerouteEngine(tracerouteEngine: TracerouteEngine?) {
        this.tracerouteEngine = tracerouteEngine
    }

    /**
     * The `is_stop_called` flag is written as true even when `init` never ran. `getAndSet` makes
     * the teardown run only for the call that finds the flag set, and the instance id is cleared
     * in every case.
     */
    fun stop(appContext: Context) {
        NetworkUtils.putValue(
            MeasurementDatabase.getInstance(appContext),
            "is_stop_called",
            true.toString()
        )

        if (Bootstrapper.initialized.getAndSet(false)) {

            WorkManagerLite.stopAll(appContext)

            Bootstrapper.collectionManager?.stopAll()

            Bootstrapper.collectionManager = null

            Bootstrapper.speedTestEngine = null

            Bootstrapper.tracerouteEngine = null

            Bootstrapper.multiLatencyTestEngine = null

            Bootstrapper.networkEngine = null

            // The reset completes before stop returns, so ContextHolder is cleared by then.
            ContextHolder.reset(appContext)
        }

        instanceId.value = ""
    }


    /**
     * Fire-and-forget: the upload runs on the shared scope and nothing is returned to the caller.
     */
    fun triggerManualUpload() {
        Bootstrapper.scope.launch {
            ManualUploadWorker.run()
        }
    }
}
