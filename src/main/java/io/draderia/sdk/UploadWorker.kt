/*
 * Sends random data by HTTP POST, over and over, until a wall-clock deadline, adding every byte
 * written to a shared AtomicLong. upload repeats uploadOnce, which opens a connection and streams
 * size bytes from one shared buffer; errors are logged, and the loop then opens a new connection.
 */
package io.draderia.sdk

import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.min
import kotlin.random.Random

internal class UploadWorker(
    private val url: String,
    private val size: Int,
    private val deadline: Long
) {
    /**
     * Writes in chunks no longer than the buffer: a size of 2,500,000 writes 1,048,576, 1,048,576
     * and then 402,848 bytes, counting each chunk as it goes.
     */
    private fun writePayload(stream: OutputStream, al: AtomicLong) {
        var remaining = size

        while (remaining > 0) {
            val toWrite = min(buffer.size, remaining)
            stream.write(buffer, 0, toWrite)
            al.addAndGet(toWrite.toLong())
            remaining -= toWrite
        }

        stream.flush()
    }

    private fun uploadOnce(al: AtomicLong) {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.apply {
                connectTimeout = 5000
                doOutput = true
                readTimeout = 10000
                requestMethod = "POST"
                // The body length is fixed to size, which is exactly what writePayload writes.
                setFixedLengthStreamingMode(size)
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("Cache-Control", "no-cache")
                setRequestProperty("Connection", "keep-alive")
            }

            conn.outputStream.use { out -> writePayload(out, al) }
            // Reading the response stream makes the request wait for the server's reply.
            conn.inputStream.close()
        } catch (e: Throwable) {
            DraderiaLog.d("UploadWorker: reconnecting", e)
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * The deadline is only checked between uploads, so a request already under way can run past
     * it.
     */
    fun upload(al: AtomicLong) {
        while (!isDeadlinePassed()) {
            uploadOnce(al)
        }
    }

    private fun isDeadlinePassed(): Boolean {
        return System.currentTimeMillis() >= deadline
    }

    companion object {
        /**
         * Created once, on first use, and shared by every worker.
         */
        private val buffer by lazy { Random.nextBytes(1_048_576) }
    }
}
