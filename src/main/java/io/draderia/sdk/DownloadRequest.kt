package io.draderia.sdk

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong

/**
 * The download side of [SpeedtestEngine], the counterpart of [UploadWorker]: GETs of size bytes
 * (an HTTP range), read until the deadline.
 */
internal class DownloadRequest(
    private val url: String,
    private val size: Int,
    private val deadline: Long
) {
    // One per worker: the bytes read are only counted, never kept.
    private val buffer = ByteArray(65536)

    private fun downloadOnce(al: AtomicLong) {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.apply {
                connectTimeout = 5000
                readTimeout = 10000
                setRequestProperty("Range", "bytes=0-${size - 1}")
                setRequestProperty("Cache-Control", "no-cache")
                setRequestProperty("Connection", "keep-alive")
            }

            conn.inputStream.use { input ->
                // Each read is counted as it arrives; reading stops at the deadline even mid-body.
                while (!isDeadlinePassed()) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    al.addAndGet(read.toLong())
                }
            }
        } catch (e: Throwable) {
            // As in UploadWorker: a failure ends only this attempt, and download loops again.
            DraderiaLog.d("DownloadRequest: reconnecting", e)
        } finally {
            conn?.disconnect()
        }
    }

    fun download(al: AtomicLong) {
        while (!isDeadlinePassed()) {
            downloadOnce(al)
        }
    }

    private fun isDeadlinePassed(): Boolean {
        return System.currentTimeMillis() >= deadline
    }
}
