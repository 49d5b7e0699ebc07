package sdk.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.network.data.remote.network.HiveApi

/**
 * Uploads the stored measurements to the hive in batches, oldest first, and deletes the ones it
 * accepted. The cursor is kept, so a run that failed goes on after the last batch sent.
 */
class HiveFetcher internal constructor(
    private val db: MeasurementDatabase,
    private val hiveApi: HiveApi
) {
    private var cursor = 0L

    suspend fun fetch() = withContext(Dispatchers.IO) {
        val instanceId = IdentityManager(db).getInstanceId()
        while (true) {
            val batch = db.getMeasurements(cursor, 50)
            if (batch.isEmpty()) break
            val accepted = hiveApi.upload(instanceId, batch)
            db.deleteMeasurements(accepted)
            cursor = batch.last().id
        }
    }
}
