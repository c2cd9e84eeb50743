package app.device

/** Base64 text of bytes (standard alphabet, no line breaks). */
object Base64Utils {
    @JvmStatic
    fun encode(data: ByteArray?): String = java.util.Base64.getEncoder().encodeToString(data ?: ByteArray(0))

    @JvmStatic
    fun decode(text: String): ByteArray = java.util.Base64.getDecoder().decode(text)
}
