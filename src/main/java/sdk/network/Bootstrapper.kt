package sdk.network

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import sdk.network.data.jobScheduler.implementation.WorkManagerLite
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.network.TracerouteEngine
import sdk.network.data.remote.speedtest.SpeedTestEngine

/**
 * The SDK's running parts between init and stop, and the scope its background work runs in.
 */
internal object Bootstrapper {

    /** SupervisorJob: one failed task does not cancel the others. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val initialized = AtomicBoolean(false)

    @Volatile var collectionManager: CollectionManager? = null

    @Volatile var networkEngine: NetworkToolkit? = null

    @Volatile var speedTestEngine: SpeedTestEngine? = null

    @Volatile var tracerouteEngine: TracerouteEngine? = null

    @Volatile var multiLatencyTestEngine: NetworkToolkit? = null

    /** The fetcher init starts. */
    @Volatile var hiveFetcher: HiveFetcher? = null

    /** The fetcher of the scheduled upload job, kept after a failed run for the next one. */
    @Volatile var hive: HiveFetcher? = null

    /**
     * Starts the collectors, registers the instance and schedules the periodic jobs.
     */
    fun start(context: Context) {
        val manager = collectionManager ?: return
        scope.launch {
            manager.collectAll()
        }
        NetworkUtils.identityStore(context).register(scope)
        WorkManagerLite.schedulePeriodicTasks(context)
    }

    /**
     * Run by the bootstrap job: starts the SDK again in a process the system started for that
     * job, unless the host app stopped it.
     */
    suspend fun init(context: Context) {
        if (initialized.get()) return
        if (MeasurementDatabase.getInstance(context).getPreference("is_stop_called") == "true") return
        CrowdSDK.init(context.applicationContext)
    }
}
