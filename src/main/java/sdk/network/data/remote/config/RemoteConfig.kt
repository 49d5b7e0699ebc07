package sdk.network.data.remote.config

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.network.IdentityManager
import sdk.network.MeasurementDatabase
import sdk.network.data.manager.CollectionManager
import sdk.network.data.remote.network.HiveApi
import sdk.network.data.remote.speedtest.SpeedTestConfig

/**
 * The configuration the hive gives this instance: the speed test server and tuning. The last one
 * fetched is kept in the SDK's database.
 */
class RemoteConfig(
    val speedTestConfig: SpeedTestConfig?
) {
    companion object {
        private const val KEY = "remote_config"

        private val gson = Gson()

        @Volatile private var config: RemoteConfig? = null

        private var identityManager: IdentityManager? = null

        /** Loads the config persisted by an earlier fetch, if any. */
        internal fun init(context: Context, identityManager: IdentityManager, collectionManager: CollectionManager) {
            this.identityManager = identityManager
            MeasurementDatabase.getInstance(context).getPreference(KEY)?.let { json ->
                config = gson.fromJson(json, RemoteConfig::class.java)
            }
        }

        fun getConfig(): RemoteConfig? = config

        /** Fetches and keeps the config; null when the hive could not be reached. */
        suspend fun fetch(context: Context): RemoteConfig? {
            return try {
                fetchAndPersistConfig(context)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
        }

        suspend fun fetchAndPersistConfig(context: Context): RemoteConfig = withContext(Dispatchers.IO) {
            val database = MeasurementDatabase.getInstance(context)
            val instanceId = (identityManager ?: IdentityManager(database)).getInstanceId()
            val json = HiveApi.getConfig(instanceId)
            val fetched = gson.fromJson(json, RemoteConfig::class.java)
            database.putPreference(KEY, json)
            config = fetched
            fetched
        }

        /** The config before any fetch: no speed test server. */
        @JvmStatic
        fun createDefault(): RemoteConfig = RemoteConfig(speedTestConfig = null)
    }
}
