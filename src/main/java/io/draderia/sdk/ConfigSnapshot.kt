package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * The SDK's config as the server sends it in answer to a heartbeat. Every part is optional.
 */
data class ConfigSnapshot(
    @SerializedName("heartbeat") val heartbeatConfig: HeartbeatConfig? = null,
    @SerializedName("privacy") val privacyConfig: PrivacyConfig2? = null,
    @SerializedName("speedtest") val speedtestConfig: SpeedtestConfig? = null,
)
