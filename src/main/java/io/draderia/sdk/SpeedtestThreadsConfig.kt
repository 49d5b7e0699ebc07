/*
 * Gson-mapped thread settings for the speed test. Every field is optional, and the scale fields
 * are Long.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

data class SpeedtestThreadsConfig(
    @SerializedName("initial")  val initial: Int? = null,
    @SerializedName("max")      val max: Int? = null,
    @SerializedName("scaleAt")  val scaleAt: Long? = null,
    @SerializedName("scaleMaxAt") val scaleMaxAt: Long? = null,
)
