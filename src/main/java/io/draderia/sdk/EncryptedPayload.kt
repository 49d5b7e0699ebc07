package io.draderia.sdk

import com.google.gson.annotations.SerializedName

/**
 * What [EcdhEncryptor] makes of a plaintext, each value Base64 without line breaks: the AES-GCM
 * ciphertext with its tag, the 12-byte nonce and the ephemeral public key as an uncompressed
 * P-256 point.
 */
data class EncryptedPayload(
    @SerializedName("sekd") val sekd: String,
    @SerializedName("nonce") val nonce: String,
    @SerializedName("key") val key: String,
)
