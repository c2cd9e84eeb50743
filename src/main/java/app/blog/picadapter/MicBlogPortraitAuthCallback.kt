/*
 * Confirm action for the uncertified dialog opened from a portrait tap: it opens authentication
 * with the host activity, then posts a MatchEnterEvent.
 */
package app.blog.picadapter

import android.app.Dialog
import app.event.EventPoster
import app.event.model.MatchEnterEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MicBlogPortraitAuthCallback(private val fragment: MicroBlogFriendFragment) :
    Function1<Dialog, Unit> {

    /**
     * The dialog argument only goes to PatchProxy; the body neither reads nor dismisses it.
     */
    override fun invoke(dialog: Dialog) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(dialog),
                this,
                changeQuickRedirect,
                false,
                2899,
                arrayOf<Class<*>>(Dialog::class.java),
                Void::class.java
            ).isSupported
        ) {
            MicroBlogFriendFragment.getMomentsManager(this.fragment).jumpToAuthentication(
                this.fragment.requireActivity(), false, null)
            // The event is posted after the navigation call, on every invocation.
            EventPoster.post(MatchEnterEvent())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
