/*
 * Encrypts bytes for one fixed server P-256 public key using ephemeral ECDH. Each call makes a
 * fresh key pair and agrees a shared secret with the server key. The SHA-256 of that secret
 * becomes the AES-GCM key, and a random 12-byte nonce encrypts the plaintext. The result carries
 * the Base64 ciphertext, the nonce and the ephemeral public point, so the holder of the server
 * private key can derive the same AES key. The server key is parsed lazily, once, on first use.
 */
package io.draderia.sdk

import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object EcdhEncryptor {

    // Server's P-256 public key, X.509 DER encoded as Base64
    private val serverPublicKey by lazy {
        val derBytes = Base64.decode("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEVxvsgxMt+bF9W0j/8jRO4nw7lb7fUJI4X+Mn5GIK9bKrQ/8MEauui9Mu+JbPuaCnYf/8mZgCszJ2GSFMAd4Y8Q==", Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(derBytes)
        KeyFactory.getInstance("EC").generatePublic(keySpec)
    }

    fun encrypt(plaintext: ByteArray): EncryptedPayload {
        val keyGen = KeyPairGenerator.getInstance("EC")
        // The curve must match the server key's curve, or doPhase fails with an exception.
        keyGen.initialize(ECGenParameterSpec("secp256r1"))
        val ephemeralPair = keyGen.generateKeyPair()

        // ECDH key agreement
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(ephemeralPair.private)
        agreement.doPhase(serverPublicKey, true)
        val sharedSecret = agreement.generateSecret()

        // Key = SHA-256(sharedSecret)
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(sharedSecret)
        val aesKey = SecretKeySpec(keyBytes, "AES")

        // Encrypt with AES/GCM
        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, nonce))
        // GCM appends the 16-byte tag (128 bits, as set above) to the returned ciphertext.
        val ciphertext = cipher.doFinal(plaintext)

        // Extract uncompressed EC point (65 bytes, last 65 bytes of X.509 encoded key)
        val x509Encoded = ephemeralPair.public.encoded
        // The point is 0x04 followed by the 32-byte X and 32-byte Y coordinates.
        val ecPoint = x509Encoded.copyOfRange(x509Encoded.size - 65, x509Encoded.size)

        return EncryptedPayload(
            sekd = Base64.encodeToString(ciphertext, Base64.NO_WRAP),
            nonce = Base64.encodeToString(nonce, Base64.NO_WRAP),
            key = Base64.encodeToString(ecPoint, Base64.NO_WRAP),
        )
    }
}
