/*
 * Runnable that, when run, passes its stored data and meta to dispatchSuccess.
 */
package app.network.callback

import app.network.core.ResponseMeta

internal class SuccessDispatchTask<T> constructor(
    val callback: BaseCallback<T>,
    val data: T?,
    val meta: ResponseMeta
) : Runnable {

    override fun run() {
        callback.dispatchSuccess(data, meta)
    }
}
