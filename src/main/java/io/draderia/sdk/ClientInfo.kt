package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * Information about the SDK client and app state
 */
internal data class ClientInfo(
    @SerializedName("features")
    val features: ClientFeatures?,
    @SerializedName("sessionDuration")
    val sessionDuration: Long?,
    @SerializedName("state")
    val state: AppState?,
    @SerializedName("version")
    val version: Long?,
    @SerializedName("versionName")
    val versionName: String?
)
