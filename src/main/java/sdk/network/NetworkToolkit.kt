package sdk.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.data.enums.MeasurementType
import sdk.data.model.test.MultiLatencyTestResult
import sdk.network.data.remote.network.TracerouteEngine
import sdk.network.data.remote.ping.PingClient

/**
 * The multi-latency test: TCP latency to every address of the first host that resolves and,
 * optionally, a traceroute to it.
 */
class NetworkToolkit {

    internal val pingClient = PingClient()

    internal val tracerouteEngine = TracerouteEngine()

    /**
     * Runs the test and stores its result for the next upload (once the SDK is started).
     */
    suspend fun performMultiLatencyTest(hosts: List<String>, runTraceroute: Boolean = true): MultiLatencyTestResult =
        withContext(Dispatchers.IO) {
            val result = MultiLatencyTestLambda(hosts, this@NetworkToolkit, runTraceroute).invoke(this)
            ContextHolder.context?.let { context ->
                MeasurementDatabase.getInstance(context).insertMeasurement(MeasurementType.MULTI_LATENCY_TEST, result)
            }
            result
        }
}
