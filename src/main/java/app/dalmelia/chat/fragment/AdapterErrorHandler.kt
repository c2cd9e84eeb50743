/*
 * Coroutine exception handler for the chat screen: for every uncaught exception it shows a toast,
 * refreshes the chat list when it holds messages, and opens the send-failed dialog if the fragment
 * still has an activity.
 */
package app.dalmelia.chat.fragment

import app.chat.voice.RecordDialog
import app.device.ToastUtils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 聊天页协程异常处理：有消息时通知列表，并提示发送失败
 */
class AdapterErrorHandler(key: CoroutineExceptionHandler.Key, private val chatFragment: ImChatFragment) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show("")
        if (ImChatFragment.getMessageCount(chatFragment) > 0) {
            val adapter = ImChatFragment.getAdapter(chatFragment)
            adapter.notifyDataSetChanged()
        }
        // No dialog is shown once the fragment is detached.
        chatFragment.activity?.let {
            RecordDialog(it).showSendFailed()
        }
    }
}
