/*
 * Parses a raw response string with Gson into an ApiResponse envelope whose data stays raw JSON,
 * then reports the outcome through a ResultCallback. On success the data element is parsed as the
 * caller's type, or the whole string is when data is absent; otherwise the envelope's code and
 * message go to onError.
 */
package app.net.convert

import app.core.network.model.RequestConfig
import app.log.Logger
import app.network.core.ApiResponse
import app.network.core.ResponseMeta
import app.network.callback.ResultCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import tech.fenmeria.nvwahttp.base.error.BadResponseException
import java.lang.reflect.Type

public class GsonResponseConverter(val gson: Gson) : ResponseConverter {

    override fun <T> convert(rspMeta: ResponseMeta, dataType: Type, request: RequestConfig, callback: ResultCallback<T>) {
        var response: ApiResponse<JsonElement>
        // The token keeps the generic argument Gson needs to build the envelope.
        val type: Type = ResponseTypeToken().type

        try {
            response = gson.fromJson(rspMeta.originStr, type)

            if (response.isSuccess()) {
                var data: T? = null
                if (response.data != null) {
                    data = gson.fromJson(response.data, dataType)
                } else {
                    // No data field: the whole body is parsed as the target type
                    data = gson.fromJson(rspMeta.originStr, dataType)
                }
                callback.onSuccess(data, rspMeta)
            } else {
                Logger.log("", "${response.getErrorMessage()}, code = ${response.code}, trace_id = ${rspMeta.traceId}, url = ${request.reqUrl}")
                callback.onError(response.code, response.getErrorMessage(), rspMeta);
            }
        } catch (th: Throwable) {
            // Any throwable in the block, even one thrown from onSuccess, ends here with code -510
            // and an empty message.
            callback.onError(-510, "", rspMeta)
            Logger.logThrowable(BadResponseException("${rspMeta.originStr}", th), "")
        }
    }
}
