/*
 * Receives a request's outcome: data with meta, or an error code.
 */
package app.network.callback

import app.network.core.ResponseMeta

interface ResultCallback<T> {
    fun onSuccess(data: T?, meta: ResponseMeta)

    fun onError(code: Int, message: String, error: ResponseMeta?)
}
