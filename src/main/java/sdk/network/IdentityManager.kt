package sdk.network

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import sdk.data.enums.MeasurementType

/** The record that registers an instance with the hive; it goes up with the next upload. */
internal data class Registration(
    val instanceId: String,
    val systemInfo: SystemInfo,
    val appPackageName: String,
    val registeredAt: Long
)

/**
 * The instance id of this installation, made once and kept in the SDK's database, and its
 * registration.
 */
internal class IdentityManager(private val database: MeasurementDatabase) {

    /** Set while a registration runs, so only one runs at a time. */
    val registering = AtomicBoolean(false)

    /** Callers each build their own IdentityManager, so the id is made under a process-wide lock. */
    fun getInstanceId(): String {
        synchronized(IdentityManager::class.java) {
            database.getPreference("instance_id")?.let { return it }
            val id = UUID.randomUUID().toString()
            database.putPreference("instance_id", id)
            return id
        }
    }

    /** Registers the instance once per installation, in [scope]; a running registration is not repeated. */
    fun register(scope: CoroutineScope) {
        if (database.getPreference("registered_instance") == getInstanceId()) return
        if (!registering.compareAndSet(false, true)) return
        val task = GuardedSuspendLambda(this, getInstanceId(), 30_000L)
        scope.launch {
            withTimeout(30_000L) { task(this) }
        }
    }

    suspend fun registerDevice(key: String) {
        database.insertMeasurement(
            MeasurementType.REGISTRATION,
            Registration(key, ContextHolder.getSystemInfo(), ContextHolder.getAppInfo().appPackageName, System.currentTimeMillis())
        )
        database.putPreference("registered_instance", key)
    }
}
