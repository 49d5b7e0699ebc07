/*
 * Gson-mapped ISP details: an asn number and org name, both optional and null by default.
 */
package io.draderia.sdk

import com.google.gson.annotations.SerializedName

internal data class IspInfo(
    @SerializedName("asn") val asn: Long? = null,
    @SerializedName("org") val org: String? = null
)
