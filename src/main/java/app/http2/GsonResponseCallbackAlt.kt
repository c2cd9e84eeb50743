/*
 * Behaves exactly like GsonResponseCallback: failures are passed on as errors with no payload, and
 * successful bodies go with their trace id and headers to GsonResponseConverter using Http.gson.
 * Http uses this class for GET replies.
 */
package app.http2

import app.http.callback.ResultCallback
import app.core.network.model.RequestConfig
import app.network.core.ResponseMeta
import app.net.convert.GsonResponseConverter
import java.lang.reflect.Type
import okhttp3.Headers

class GsonResponseCallbackAlt(
    val callback: app.network.callback.ResultCallback<*>,
    val type: Type,
    val request: RequestConfig
) : ResultCallback<String> {
    override fun onFailure(code: Int, msg: String, e: Throwable?) {
        e?.printStackTrace()
        callback.onError(code, msg, null)
    }

    override fun onSuccess(traceId: String, headers: Headers, response: String) {
        val meta = ResponseMeta(response, traceId, headers)
        GsonResponseConverter(Http.gson).convert(meta, type, request, callback)
    }
}
