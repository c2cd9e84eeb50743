/*
 * Confirm action for the uncertified dialog opened from the chat button: it opens authentication
 * through the fragment's moments manager with the host activity, then posts a MatchEnterEvent. The
 * body matches MicBlogPortraitAuthCallback, and because it calls requireActivity, the fragment
 * must still be attached when the dialog calls back.
 */
package app.blog.picadapter

import android.app.Dialog
import app.event.EventPoster
import app.event.model.MatchEnterEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MicBlogChatAuthCallback(private val fragment: MicroBlogFriendFragment) :
    Function1<Dialog, Unit> {

    override fun invoke(dialog: Dialog) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(dialog),
                this,
                changeQuickRedirect,
                false,
                2897,
                arrayOf<Class<*>>(Dialog::class.java),
                Void::class.java
            ).isSupported
        ) {
            MicroBlogFriendFragment.getMomentsManager(this.fragment).jumpToAuthentication(
                this.fragment.requireActivity(), false, null)
            EventPoster.post(MatchEnterEvent())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
