/*
 * Holds suspension state (an iterator, the current collector, the last result and a label) and
 * resumes by storing the result, setting label's top bit and calling manager.collectAll().
 */
package sdk.network

import kotlin.coroutines.Continuation
import sdk.network.data.manager.CollectionManager

internal class CollectAllContinuation(
    private val manager: CollectionManager,
    completion: Continuation<Any?>?,
) {
    var iterator: Iterator<*>? = null
    var current: StoppableCollector? = null
    var result: Any? = null
    var label = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return manager.collectAll()
    }
}
