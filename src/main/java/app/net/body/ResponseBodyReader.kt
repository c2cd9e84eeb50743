/*
 * Buffers an OkHttp response's whole body and decodes it with its declared charset, or UTF-8 if
 * none is declared; a null response or a missing body gives null.
 */
package app.net.body

import okhttp3.Response
import java.io.IOException

internal fun Response?.readBody(): String? {
    if (this == null) {
        return null
    }

    var bodyStr: String? = null
    val responseBody = body
    val source = responseBody?.source()

    if (source != null) {
        try {
            // Loads the whole body into memory; a read error is only printed.
            source.request(java.lang.Long.MAX_VALUE)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val charsetDefault = Charsets.UTF_8
        val charset = body?.contentType()?.charset(charsetDefault) ?: charsetDefault
        val bodyCopy = source.buffer()
        bodyStr = bodyCopy?.readString(charset)
    }
    return bodyStr
}
