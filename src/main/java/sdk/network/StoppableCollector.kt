/*
 * Base class for collectors: subclasses supply `collect` and `onStop`. `stop` returns at once,
 * then records `BY_STOP` and runs `onStop` on the collector's own IO scope. `reset` runs `onStop`
 * and then `collect` in the caller's coroutine, discarding the state `collect` returns.
 */
package sdk.network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class StoppableCollector {

    /**
     * `SupervisorJob` keeps one failed launch from cancelling the scope, and `stop` never cancels
     * it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts as `STOPPED` until a subclass or `stop` sets it.
     */
    private var reason: CollectorState = CollectorState.STOPPED

    internal abstract suspend fun collect(): CollectorState

    internal fun getReason(): CollectorState {
        return reason
    }

    internal fun getScope(): CoroutineScope {
        return scope
    }

    internal abstract suspend fun onStop()

    internal open suspend fun reset() {
        onStop()
        collect()
    }

    internal fun setReason(collectorState: CollectorState) {
        this.reason = collectorState
    }

    internal fun stop() {
        scope.launch {
            setReason(CollectorState.BY_STOP)
            onStop()
        }
    }
}
