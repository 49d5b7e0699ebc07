package sdk.network

import android.content.Context
import java.net.InetAddress
import java.net.UnknownHostException
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.network.HiveApi
import sdk.network.data.remote.speedtest.SpeedTestEngine
import sdk.network.repository.collectors.location.LocationCollector
import sdk.network.repository.collectors.mobile.MobileCollector

/**
 * Builds the SDK's parts for a context and holds the small helpers they share.
 */
internal object NetworkUtils {

    fun createCollectionManager(context: Context): CollectionManager {
        TrueTimeProvider.p3Prefs = MeasurementStore(MeasurementDatabase.getInstance(context))
        return CollectionManager(
            context = context.applicationContext,
            collectors = listOf(
                MobileCollector.getInstance(context),
                LocationCollector.getInstance(context),
                TrueTimeProvider
            )
        )
    }

    fun identityStore(context: Context): IdentityManager {
        return IdentityManager(MeasurementDatabase.getInstance(context))
    }

    fun createNetworkEngine(context: Context): NetworkToolkit {
        return NetworkToolkit()
    }

    fun createSpeedTestEngine(context: Context): SpeedTestEngine {
        AppStandbyBucketHelper.initialize(context)
        PermissionReader.context = context
        PermissionReader.packageManager = context.packageManager
        PermissionReader.packageName = context.packageName
        val engine = SpeedTestEngine(
            identityManager = identityStore(context),
            dbHelper = MeasurementDatabase.getInstance(context),
            collectionManager = Bootstrapper.collectionManager ?: createCollectionManager(context),
            hiveApi = HiveApi,
            usageCollector = AppStandbyBucketHelper,
            permissionCollector = PermissionReader,
            trueTimeCollector = TrueTimeProvider,
            systemInfoCollector = ContextHolder,
            locationCollector = LocationCollector.getInstance(context)
        )
        SpeedTestEngine.instance = engine
        return engine
    }

    fun putValue(database: MeasurementDatabase, key: String, value: String) {
        database.putPreference(key, value)
    }

    /**
     * The first host that resolves, with its address; throws when none does.
     */
    fun resolveHosts(hosts: List<String>): HostIp {
        for (host in hosts) {
            try {
                return HostIp(host, InetAddress.getByName(host).hostAddress ?: continue)
            } catch (e: UnknownHostException) {
                // The next host is tried
            }
        }
        throw UnknownHostException("None of $hosts resolves")
    }
}
