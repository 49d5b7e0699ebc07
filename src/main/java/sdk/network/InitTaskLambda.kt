/*
 * Runs one start-up step picked by taskId: 0 initialises Bootstrapper, 1 fetches and stores remote
 * config, and any other value runs a Hive fetch through the HiveFetcher held in Bootstrapper.hive.
 */
package sdk.network

import android.content.Context
import sdk.network.data.remote.config.RemoteConfig
import sdk.network.data.remote.network.HiveApi

class InitTaskLambda(
    private val taskId: Int,
    private val context: Context,
) {
    suspend fun run() {
        when (taskId) {
            0 -> {
                Bootstrapper.init(
                    context = context
                )
            }

            1 -> {
                RemoteConfig.fetchAndPersistConfig(
                    context = context
                )
            }

            else -> {
                try {
                    // A fetcher already left in Bootstrapper.hive is reused instead of building a
                    // new one over MeasurementDatabase.
                    if (Bootstrapper.hive == null) {
                        Bootstrapper.hive = HiveFetcher(
                            db = MeasurementDatabase.getInstance(
                                context = context
                            ),
                            hiveApi = HiveApi
                        )
                    }
                    Bootstrapper.hive?.fetch()
                    // Cleared only after fetch returns; if fetch throws, this line is skipped and
                    // the same fetcher is reused on the next run.
                    Bootstrapper.hive = null
                } catch (e: Exception) {
                    throw e
                }
            }
        }
    }
}
