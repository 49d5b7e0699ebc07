package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * The speed test part of the config. Absent values fall back to [SpeedtestEngine]'s defaults; the
 * test runs against the first of the servers.
 */
data class SpeedtestConfig(
    @SerializedName("bufferSize") val bufferSize: Int? = null,
    @SerializedName("chunkSize") val chunkSize: Int? = null,
    @SerializedName("durationMs") val durationMs: Long? = null,
    @SerializedName("servers") val servers: List<SpeedtestServer>? = null,
    @SerializedName("threads") val threads: SpeedtestThreadsConfig? = null,
    @SerializedName("warmupMs") val warmupMs: Long? = null,
)
