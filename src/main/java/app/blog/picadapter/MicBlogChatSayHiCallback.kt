/*
 * Confirm action for the under-review dialog opened from the chat button: it navigates through
 * ARouter to the say-hi settings route, then posts a SayHiEvent, in that order.
 */
package app.blog.picadapter

import android.app.Dialog
import app.event.EventPoster
import app.event.model.SayHiEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MicBlogChatSayHiCallback(private val fragment: MicroBlogFriendFragment) :
    Function1<Dialog, Unit> {

    override fun invoke(dialog: Dialog) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(dialog),
                this,
                changeQuickRedirect,
                false,
                2898,
                arrayOf<Class<*>>(Dialog::class.java),
                Void::class.java
            ).isSupported
        ) {
            ARouter.getInstance()
                .build("/user/say_hi_setting")
                .navigation(this.fragment.context)
            EventPoster.post(SayHiEvent())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
