/*
 * Gson-mapped speed test server entry. All four fields are required and mutable.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

data class SpeedtestServer(
    @SerializedName("downloadUrl") var downloadUrl: String,
    @SerializedName("id")          var id: String,
    @SerializedName("latencyHost") var latencyHost: String,
    @SerializedName("uploadUrl")   var uploadUrl: String,
)
