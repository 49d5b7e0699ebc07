/*
 * Heartbeat intervals in minutes; a null field falls back to a default in HeartbeatScheduler.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

data class HeartbeatConfig(
    @SerializedName("interval") val interval: Long? = null,
    @SerializedName("intervalMobile") val intervalMobile: Long? = null
)
