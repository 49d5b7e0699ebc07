package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * Prefix lengths, in bits, that [AddressMasker] keeps of an IPv4 and an IPv6 address. Either may be
 * absent, and then addresses of that family are not masked.
 */
data class PrivacyConfig2(
    @SerializedName("ipv4MaskBits") val ipv4MaskBits: Int? = null,
    @SerializedName("ipv6MaskBits") val ipv6MaskBits: Int? = null,
)
