/*
 * Callback that passes a gift list response, which may be null, straight to the fragment's
 * onGiftsLoaded. A patch proxy check can stop that hand-off.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel

/** ImChatFragment 内的匿名回调类。 */
internal class GiftsResponseCallback(
    private val fragment: ImChatFragment
) : Function1<GSGiftAPIModel.GiftsResponse?, Unit> {
    override fun invoke(response: GSGiftAPIModel.GiftsResponse?) {
        // When isSupported is true, the body below is skipped and onGiftsLoaded is not called.
        if (PatchProxy.proxy(
                arrayOf(response),
                this,
                changeQuickRedirect,
                false,
                1274,
                arrayOf(GSGiftAPIModel.GiftsResponse::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // A null response is passed on unchanged, so onGiftsLoaded must deal with it.
        fragment.onGiftsLoaded(response)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
