/*
 * Runs one WorkManager job per ping: doWork reads the endpoint, builds the payload from the stored
 * config, the consent and the partner registry, serialises it and posts it. The outcome becomes
 * the job's result, so it ends, is retried later, or stops without sending.
 */
package com.ixdatra.ping

import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixdatra.IxdatraLog
import com.ixdatra.consent.ConsentStore
import com.ixdatra.partners.PartnerRegistry
import com.ixdatra.products.ProductSdk
import com.ixdatra.utils.EmulatorDetector
import com.ixdatra.utils.JsonMapper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts one ping as JSON to the ping endpoint (the system property ixdatra.ping.url): the app and
 * install ids, why it was sent, the consent, the device, each partner's state and, while a product
 * runs, what it measures. A failed post is retried by WorkManager.
 */
internal class PingWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

  override fun doWork(): Result {
    val endpoint = System.getProperty(ENDPOINT_PROPERTY)
    // Failure ends the job without a retry, as another attempt would read the same property.
    if (endpoint.isNullOrEmpty()) {
      IxdatraLog.w { "No ping endpoint set" }
      return Result.failure()
    }
    val body = JsonMapper.toJson(payload())
    return try {
      val status = post(endpoint, body)
      IxdatraLog.d { "Ping answered $status" }
      // Only 2xx counts as delivered; any other status, such as 404 or 500, is retried under
      // WorkManager's backoff.
      if (status in 200..299) Result.success() else Result.retry()
    } catch (e: IOException) {
      IxdatraLog.w(e) { "Ping failed" }
      Result.retry()
    }
  }

  private fun payload(): Map<String, Any?> {
    // The installId getter stores a new id on its first read, so a ping can be what creates it.
    val config = com.ixdatra.config.a(applicationContext)
    val partners = PartnerRegistry.instance.partners()
    return mapOf(
      "appId" to config.appId,
      "installId" to config.installId,
      "reason" to inputData.getString(KEY_REASON),
      "consent" to ConsentStore.get(applicationContext)?.granted,
      "device" to mapOf(
        "sdkInt" to Build.VERSION.SDK_INT,
        "model" to Build.MODEL,
        "emulator" to EmulatorDetector.isEmulator(),
      ),
      "partners" to partners.map { partner ->
        mapOf(
          "name" to partner.name,
          "version" to (partner as? ProductSdk)?.version,
          "started" to partner.isStarted,
          "stopped" to partner.isStopped,
        )
      },
      "measurements" to partners.filterIsInstance<ProductSdk>()
        .mapNotNull { product -> product.measurement()?.let { product.name to it } }
        .toMap(),
    )
  }

  /**
   * Writing the body sends the request; responseCode then waits for the reply, each phase bounded
   * by the 15 s timeouts.
   */
  private fun post(endpoint: String, body: String): Int {
    val connection = URL(endpoint).openConnection() as HttpURLConnection
    try {
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.connectTimeout = TIMEOUT_MS
      connection.readTimeout = TIMEOUT_MS
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
      connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
      return connection.responseCode
    } finally {
      // Runs whether the write, the read or the status call failed, so the connection is always
      // released.
      connection.disconnect()
    }
  }

  companion object {
    const val KEY_REASON = "reason"
    const val ENDPOINT_PROPERTY = "ixdatra.ping.url"
    private const val TIMEOUT_MS = 15_000
  }
}
