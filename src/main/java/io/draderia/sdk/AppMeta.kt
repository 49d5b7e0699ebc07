package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * The host app as the server knows it: its package, the SDK's install uuid for it, the SDK's own
 * version, and the app key and identifiers, which [AppInfoReader] leaves empty.
 */
data class AppMeta(
    @SerializedName("packageName") val packageName: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("appKey") val appKey: String?,
    @SerializedName("sdkVersion") val sdkVersion: String,
    @SerializedName("sdkVersionCode") val sdkVersionCode: Int,
    @SerializedName("identifiers") val identifiers: List<Identifier>?,
)
