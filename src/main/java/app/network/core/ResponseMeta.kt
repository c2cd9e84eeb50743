/*
 * Holds a response's raw text, trace id and HTTP headers.
 */
package app.network.core

import okhttp3.Headers

class ResponseMeta internal constructor(
    @JvmField val originStr: String,
    @JvmField val traceId: String,
    @JvmField val headers: Headers
)
