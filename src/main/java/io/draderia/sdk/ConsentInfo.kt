/*
 * Holds two nullable consent strings that Gson maps under their JSON keys.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

data class ConsentInfo(
    @SerializedName("tcString")  val tcString: String?,
    @SerializedName("uspString") val uspString: String?,
)
