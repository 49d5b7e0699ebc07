/*
 * Keeps resumption state for a HiveFetcher fetch, including two batches, a cursor and iterator
 * state; invokeSuspend records the result, sets label's sign bit and re-enters owner.fetch().
 */
package sdk.network

import kotlin.coroutines.Continuation

class HiveFetchContinuation(
    private val owner: HiveFetcher,
    completion: Continuation<Any?>?,
) {
    var fetcher: HiveFetcher? = null
    var iteratorState: Any? = null
    var cursor: Any? = null
    var firstBatch: ArrayList<*>? = null
    var secondBatch: ArrayList<*>? = null
    var result: Any? = null
    var label = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.fetch()
    }
}
