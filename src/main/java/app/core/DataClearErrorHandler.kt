package app.core

import kotlinx.coroutines.CoroutineExceptionHandler
import app.log.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DataClearErrorHandler(
        key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    // 数据清除报错
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.error("数据清除报错", exception.message)
    }
}
