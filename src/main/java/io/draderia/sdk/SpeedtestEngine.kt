/*
 * Measures upload or download throughput with parallel workers that add transferred bytes to one
 * shared AtomicLong, all given the same deadline. runSpeedtest starts the initial workers and
 * waits out the warmup. It then samples the counter about every 100 ms and adds workers when a
 * sample crosses a speed threshold. When every worker has returned, it reports average bits per
 * second over the measurement window, along with the samples.
 */
package io.draderia.sdk

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class SpeedtestEngine(config: SpeedtestConfig) {

    private val bufferSize = config.bufferSize ?: 65536
    private val warmupMs = config.warmupMs ?: 3000L
    private val maxThreads = config.threads?.max ?: 16
    private val midSpeedThreshold = config.threads?.scaleAt ?: 50_000_000L
    private val highSpeedThreshold = config.threads?.scaleMaxAt ?: 500_000_000L
    private val initialThreads = config.threads?.initial ?: 4

    suspend fun upload(url: String): ThroughputResult = runSpeedtest { deadline, bytes ->
        UploadWorker(url, bufferSize, deadline).upload(bytes)
    }

    private val chunkSize = config.chunkSize ?: (20 * 1024 * 1024) // 20MB
    private val durationMs = config.durationMs ?: 500L
    suspend fun download(url: String): ThroughputResult = runSpeedtest { deadline, bytes ->
        DownloadRequest(url, chunkSize, deadline).download(bytes)
    }

    private suspend fun runSpeedtest(execute: (deadline: Long, bytes: AtomicLong) -> Unit): ThroughputResult = coroutineScope {
        val samples = mutableListOf<ThroughputPoint>()
        val bytes = AtomicLong(0)
        val warmupEndMs = System.currentTimeMillis() + warmupMs
        // With the defaults, the run lasts 3000 + 500 = 3500 ms, and only the last 500 ms is
        // measured.
        val deadline = warmupEndMs + durationMs
        val jobs = mutableListOf<Job>()

        var currentThreads = initialThreads
        repeat(currentThreads) {
            jobs.add(launch { execute(deadline, bytes) })
        }

        delay(warmupMs)

        val measureStart = System.currentTimeMillis()
        // Bytes moved during warmup are subtracted from the final total.
        val measureStartBytes = bytes.get()

        var lastThreadAdd = measureStart
        var lastSampleBytes = measureStartBytes
        while (true) {
            val remaining = deadline - System.currentTimeMillis()
            if (remaining <= 0) break
            delay(minOf(100L, remaining))
            val now = System.currentTimeMillis()
            // lastThreadAdd is reset after every sample, so this is the time since the previous
            // sample.
            val sampleElapsed = now - lastThreadAdd
            if (sampleElapsed <= 0) continue
            val currentBytes = bytes.get()
            // For example, 1,250,000 bytes in 100 ms gives 1,250,000*8*1000/100 = 100,000,000 bps.
            // That exceeds the default midSpeedThreshold of 50,000,000, so the target becomes 8.
            val sampleBps = (currentBytes - lastSampleBytes) * 8 * 1000 / sampleElapsed
            samples.add(ThroughputPoint(sampleBps, currentThreads, now - measureStart))
            lastSampleBytes = currentBytes

            // The thread count only grows: a lower target is ignored, and a sample above
            // highSpeedThreshold jumps straight to maxThreads.
            val targetThreads = when {
                sampleBps > highSpeedThreshold -> maxThreads
                sampleBps > midSpeedThreshold -> 8
                else -> currentThreads
            }
            if (targetThreads > currentThreads) {
                DraderiaLog.d("SpeedtestEngine: scaling threads $currentThreads → $targetThreads (${sampleBps / 1_000_000} Mbps)")
                repeat(targetThreads - currentThreads) {
                    jobs.add(launch { execute(deadline, bytes) })
                }
                currentThreads = targetThreads
            }
            lastThreadAdd = now
        }

        // The time spent waiting here for workers to return is included in totalElapsed below.
        jobs.joinAll()

        val totalElapsed = System.currentTimeMillis() - measureStart
        val totalBytes = bytes.get() - measureStartBytes
        // Returns 0 instead of dividing by a zero or negative elapsed time.
        val speedBps = if (totalElapsed <= 0) 0L else totalBytes * 8 * 1000 / totalElapsed

        ThroughputResult(speedBps, samples)
    }
}
