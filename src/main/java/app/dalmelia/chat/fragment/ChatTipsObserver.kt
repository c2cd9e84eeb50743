/*
 * Rx observer that hands its subscription to the chat fragment, passes each emitted value to an
 * empty tick hook, and hides the chat tips icon when the stream completes or fails.
 */
package app.dalmelia.chat.fragment

import android.view.View

import com.garnevio.xiangyue.imbizcomponent.R

import util.ext.setViewGone

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 结束或出错时处理聊天提示图标
 */
class ChatTipsObserver(private val chatFragment: ImChatFragment) : Observer<Any> {
    override fun onComplete() {
        chatFragment.view?.findViewById<View>(R.id.iv_chat_tips)!!.setViewGone(true)
    }

    override fun onError(e: Throwable) {
        chatFragment.view?.findViewById<View>(R.id.iv_chat_tips)!!.setViewGone(true)
    }

    override fun onNext(o: Any) {
        // Every value must be a Number; for example, an Int 3 arrives at onTick as 3L.
        onTick((o as Number).toLong())
    }

    fun onTick(l: Long) {}

    override fun onSubscribe(disposable: Disposable) {
        ImChatFragment.setDisposable(chatFragment, disposable)
    }


}
