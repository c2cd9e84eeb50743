/*
 * Runnable that carries one error's code, message and meta to dispatchError when run.
 */
package app.network.callback

import app.network.core.ResponseMeta

/**
 * 错误分发给主线程处理
 */
internal class ErrorDispatchTask(
    val callback: BaseCallback<*>,
    val code: Int,
    val message: String,
    val meta: ResponseMeta?
) : Runnable {

    override fun run() {
        callback.dispatchError(code, message, meta)
    }
}
