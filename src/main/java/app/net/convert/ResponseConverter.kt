/*
 * Contract for turning response metadata into a result of dataType, delivered through the callback
 * instead of returned.
 */
package app.net.convert

import app.core.network.model.RequestConfig
import app.network.core.ResponseMeta
import app.network.callback.ResultCallback
import java.lang.reflect.Type

public interface ResponseConverter {
    public fun <T> convert(rspMeta: ResponseMeta, dataType: Type, request: RequestConfig, callback: ResultCallback<T>): Unit
}
