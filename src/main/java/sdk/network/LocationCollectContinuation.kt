/*
 * Keeps resumption state for a LocationCollector collect pass; invokeSuspend stores the result it
 * is handed, sets the top bit of label and calls owner.collect() again.
 */
package sdk.network

import kotlin.coroutines.Continuation
import sdk.network.repository.collectors.location.LocationCollector

internal class LocationCollectContinuation(
    private val owner: LocationCollector,
    completion: Continuation<Any?>?,
) {
    var pending: LocationCollector? = null
    var current: LocationCollector? = null
    var result: Any? = null
    var label = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.collect()
    }
}
