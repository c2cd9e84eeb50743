package app.device

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** RSA with a server's public key (Base64 X.509, line breaks allowed): data only that server can read. */
object CryptoUtils {
    @JvmStatic
    fun getPublicKey(base64: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(base64)))

    @JvmStatic
    fun publicKeyOf(base64: String): PublicKey = getPublicKey(base64)

    @JvmStatic
    fun loadPublicKey(base64: String): PublicKey = getPublicKey(base64)

    /** Encrypts data (RSA, PKCS#1 padding) with key. */
    @JvmStatic
    fun encrypt(data: ByteArray?, key: PublicKey): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(data ?: ByteArray(0))
    }
}
