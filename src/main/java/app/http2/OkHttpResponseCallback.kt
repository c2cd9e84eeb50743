/*
 * Bridges a streaming network callback to a ProgressCallback for uploads. Start and progress
 * events pass straight through, and errors are forwarded with no payload. A successful response's
 * body text is parsed with Http.gson into the target type.
 */
package app.http2

import app.http.body.UrlRequestParams
import app.http.callback.StreamCallback
import app.network.core.ResponseMeta
import app.net.body.readBody
import app.network.callback.ProgressCallback
import app.net.convert.GsonResponseConverter
import java.lang.reflect.Type
import okhttp3.Response

class OkHttpResponseCallback(
    val callback: ProgressCallback<*>,
    val type: Type,
    val request: UrlRequestParams
) : StreamCallback {
    override fun onProgress(
        bytesRead: Long,
        contentLength: Long,
        done: Boolean,
        step: Int
    ) {
        callback.onProgress(bytesRead, contentLength, done, step)
    }

    override fun onStart() {
        callback.onStart()
    }

    override fun onSuccess(traceId: String, response: Response) {
        if (response.isSuccessful) {
            val text = response.readBody()
            // A null or whitespace-only body cannot be parsed, so it is reported as code -510 and
            // never reaches the converter.
            if (text.isNullOrBlank()) {
                callback.onError(-510, "网络框架解析异常，无法获取回包数据", null)
            } else {
                val headers = response.headers
                val meta = ResponseMeta(text, traceId, headers)
                GsonResponseConverter(Http.gson).convert(meta, type, request, callback)
            }
        }
    }

    override fun onError(code: Int, errorMsg: String) {
        callback.onError(code, errorMsg, null)
    }
}
