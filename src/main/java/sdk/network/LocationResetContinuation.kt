/*
 * Keeps resumption state for a LocationCollector reset; invokeSuspend saves the incoming result,
 * sets the top bit of label and returns whatever owner.reset() returns.
 */
package sdk.network

import kotlin.coroutines.Continuation
import sdk.network.repository.collectors.location.LocationCollector

internal class LocationResetContinuation(
    private val owner: LocationCollector,
    completion: Continuation<Any?>?,
) {
    var locationCollector: LocationCollector? = null
    var result: Any? = null
    var label = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.reset()
    }
}
