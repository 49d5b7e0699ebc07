/*
 * Gson-mapped holder for a single fineLocation flag, serialized under that key.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

internal data class ClientFeatures(
    @SerializedName("fineLocation")
    val fineLocation: Boolean
)
