/*
 * Runs one timed download or upload throughput test: SpeedTestTask coroutines on the IO dispatcher
 * add transferred bytes to a shared AtomicLong, and run samples that counter every update
 * interval. The trimmed mean of a sliding window of bits-per-second samples goes to the listener,
 * into a MeasurementPoint and to the engine, which may ask for more tasks. Tasks are only added,
 * never stopped early, and all of them end at the same endTime.
 */
package sdk.network

import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import sdk.data.model.test.MeasurementPoint
import sdk.network.data.remote.speedtest.SpeedTestConfig
import sdk.network.data.remote.speedtest.SpeedTestEngine
import sdk.network.data.remote.speedtest.SpeedTestListener

class SpeedTestRunner(
    private val engine: SpeedTestEngine,
    private val isDownload: Boolean,
    private val serverUrl: String,
    private val testPath: String,
    private val config: SpeedTestConfig,
    private val listener: SpeedTestListener?,
) {
    suspend fun run(scope: CoroutineScope): Pair<Long, List<MeasurementPoint>> {
        val totalBytesCounter = AtomicLong(0)
        val startTime = System.currentTimeMillis()
        // Downloads run without a warm-up phase
        val warmUpMs = if (isDownload) 0L else config.warmUpMs
        // The deadline covers warm-up plus measuring; for example, durationMs 10000 with warmUpMs
        // 2000 ends 12 s after start, while a download ends after durationMs.
        val endTime = config.durationMs + warmUpMs + startTime

        var currentThreadCount = config.initialThreadCount
        val sessionSamples =
            Collections.synchronizedList(mutableListOf<MeasurementPoint>())
        val stableSamples = mutableListOf<Long>()
        val activeJobs = mutableListOf<Job>()
        // The window spans about two seconds of samples: 250 ms intervals give 8, and intervals
        // over 2000 ms give 0, which is raised to 1.
        val stabilizationSampleCount = (2000 / config.updateIntervalMs)
            .toInt()
            .coerceAtLeast(1)

        repeat(currentThreadCount) {
            activeJobs += scope.launch(Dispatchers.IO) {
                SpeedTestTask(
                    isDownload = isDownload,
                    engine = engine,
                    serverUrl = serverUrl,
                    testPath = testPath,
                    endTime = endTime,
                    totalBytesCounter = totalBytesCounter,
                    config = config
                ).run()
            }
        }

        if (warmUpMs > 0L) {
            delay(warmUpMs)
        }

        val measureStart = System.currentTimeMillis()
        // Read after the warm-up delay, so bytes moved during warm-up are left out of the first
        // sample.
        var lastBytes = totalBytesCounter.get()
        var lastSampleTime = measureStart
        while (System.currentTimeMillis() < endTime) {
            val remaining = endTime - System.currentTimeMillis()
            if (remaining <= 0L) break
            // Sleeping at most the remaining time keeps the final sample from running past
            // endTime.
            delay(min(remaining, config.updateIntervalMs))

            val now = System.currentTimeMillis()
            val bytes = totalBytesCounter.get()
            val elapsedSeconds = (now - lastSampleTime) / 1000.0
            if (elapsedSeconds > 0.0) {
                // Bits per second over the last interval, kept in a sliding window
                stableSamples.add((8 * (bytes - lastBytes) / elapsedSeconds).toLong())
                if (stableSamples.size > stabilizationSampleCount) {
                    stableSamples.removeAt(0)
                }
                val currentBps = engine.calculateTrimmedMean(stableSamples)
                // Progress counts from measureStart, so an upload's warm-up is excluded; 5000 ms
                // into a 10000 ms test gives 0.5.
                val progress = ((now - measureStart).toFloat() / config.durationMs).coerceIn(0f, 1f)
                if (isDownload) listener?.onDownloadProgress(
                    currentBps,
                    progress
                ) else listener?.onUploadProgress(currentBps, progress)

                sessionSamples.add(MeasurementPoint(now - startTime, currentBps, currentThreadCount))

                val targetThreads = engine.calculateThreadTarget(
                    currentBps,
                    currentThreadCount,
                    config
                )
                if (targetThreads > currentThreadCount) {
                    // Extra tasks share the same endTime, so they only run for what is left of the
                    // test.
                    repeat(targetThreads - currentThreadCount) {
                        val newJob = scope.launch(Dispatchers.IO) {
                            SpeedTestTask(
                                isDownload = isDownload,
                                engine = engine,
                                serverUrl = serverUrl,
                                testPath = testPath,
                                endTime = endTime,
                                totalBytesCounter = totalBytesCounter,
                                config = config,
                                isExtra = true
                            ).run()
                        }
                        activeJobs += newJob
                    }
                    currentThreadCount = targetThreads
                }
            }
            lastBytes = bytes
            lastSampleTime = now
        }

        activeJobs.joinAll()
        // The returned speed is the trimmed mean of the last window only, not of the whole
        // session.
        return Pair(engine.calculateTrimmedMean(stableSamples), sessionSamples)
    }
}
