package lib.core.net.callback

import lib.core.net.model.error.ApiError

/**
 * The answer to a request: its result, or the error it failed with.
 */
interface RequestCallback<T> {
    fun onBindResult(bindInfo: T?)

    fun onFailure(e: ApiError?)
}
