package app.device

/** Tells the user that an operation failed (the voice upload, the coroutine error handlers beside it), as a toast. */
object RedPacketRainFlow {
    fun notifyFailure(message: String) = ToastUtils.show(message)
}
