/*
 * Talks to the backend over plain HttpURLConnection. getConfig sends a GET for the instance's
 * config, with the instance id URL-encoded. upload POSTs the batch as one JSON body and parses the
 * "accepted" id array from the reply. Both requests go through read, which accepts only HTTP 200.
 * Each connection is disconnected in a finally block, so it is released even when read throws.
 */
package sdk.network.data.remote.network

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import sdk.network.StoredMeasurement

/**
 * The hive, the SDK's backend: the remote config of an instance and the upload of measurements.
 * Its base URL is the system property sdk.network.hive.url.
 */
internal object HiveApi {

    /**
     * The property is read on every request. If it is unset, the request throws
     * IllegalStateException before any connection opens; RemoteConfig.fetch turns that into a null
     * result.
     */
    private fun baseUrl(): String =
        System.getProperty("sdk.network.hive.url") ?: throw IllegalStateException("No hive URL (sdk.network.hive.url)")

    /** The config JSON for [instanceId]. */
    fun getConfig(instanceId: String): String {
        val connection = URL(baseUrl() + "/config?instance_id=" + URLEncoder.encode(instanceId, "UTF-8"))
            .openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            return read(connection)
        } finally {
            connection.disconnect()
        }
    }

    /** Sends a batch; returns the ids the hive accepted. */
    fun upload(instanceId: String, batch: List<StoredMeasurement>): List<Long> {
        // Each payload is parsed into a JSON tree, so it is embedded as nested JSON rather than as
        // a string. A malformed payload throws before any connection is made.
        val measurements = JsonArray()
        for (stored in batch) {
            measurements.add(JsonObject().apply {
                addProperty("id", stored.id)
                addProperty("type", stored.type)
                addProperty("createdAt", stored.createdAt)
                add("payload", JsonParser.parseString(stored.payload))
            })
        }
        val body = JsonObject().apply {
            addProperty("instanceId", instanceId)
            add("measurements", measurements)
        }.toString().toByteArray(Charsets.UTF_8)

        val connection = URL(baseUrl() + "/measurements").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 30_000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The fixed length is the size of the UTF-8 byte array, not the string's character
            // count, so it matches exactly what is written.
            connection.setFixedLengthStreamingMode(body.size)
            connection.outputStream.use { it.write(body) }
            // The reply must be a JSON object with an "accepted" array; each element is read as a
            // long id.
            val accepted = JsonParser.parseString(read(connection)).asJsonObject.getAsJsonArray("accepted")
            return accepted.map { it.asLong }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Any status other than 200, including other 2xx codes, becomes an IOException that names the
     * code.
     */
    private fun read(connection: HttpURLConnection): String {
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            throw IOException("Hive answered HTTP " + connection.responseCode)
        }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
