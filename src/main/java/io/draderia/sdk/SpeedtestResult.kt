package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * One speed test run against a server: TCP ping latency and jitter (null when every ping failed),
 * then the download and upload figures.
 */
internal data class SpeedtestResult(
    @SerializedName("serverId") val serverId: String,
    @SerializedName("latencyMs") val latencyMs: Long?,
    @SerializedName("jitterMs") val jitterMs: Long?,
    @SerializedName("download") val download: ThroughputResult,
    @SerializedName("upload") val upload: ThroughputResult,
)
