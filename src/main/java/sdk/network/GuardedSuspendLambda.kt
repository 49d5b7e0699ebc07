package sdk.network

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

/**
 * Calls [IdentityManager.registerDevice] for [key] and always clears the owner's registering flag afterwards.
 */
internal class GuardedSuspendLambda(
    val owner: IdentityManager,
    private val key: String,
    private val timeoutMillis: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val registering: AtomicBoolean = owner.registering
        try {
            owner.registerDevice(key)
        } finally {
            // Cleared even when registerDevice throws, so the flag never stays set after a failed
            // attempt.
            registering.set(false)
        }
    }
}
