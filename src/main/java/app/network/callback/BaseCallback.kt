/*
 * Turns ResultCallback success and error calls into tasks posted through runOnMainThread, so
 * subclasses handle results only in dispatchSuccess and dispatchError.
 */
package app.network.callback

import app.network.core.ResponseMeta
import app.net.body.ThreadUtils.runOnMainThread
import androidx.annotation.MainThread

abstract class BaseCallback<T> : ResultCallback<T> {
    /**
     * Final so subclasses cannot skip the thread hop.
     */
    final override fun onSuccess(data: T?, meta: ResponseMeta) {
        runOnMainThread(SuccessDispatchTask(this, data, meta))
    }

    /**
     * 成功结果分发
     */
    @MainThread
    abstract fun dispatchSuccess(data: T?, meta: ResponseMeta)

    final override fun onError(code: Int, message: String, meta: ResponseMeta?) {
        runOnMainThread(ErrorDispatchTask(this, code, message, meta))
    }

    /**
     * 错误分发
     */
    @MainThread
    abstract fun dispatchError(code: Int, message: String, meta: ResponseMeta?)
}
