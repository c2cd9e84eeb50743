/*
 * Callback that takes a possibly null gifts response, hands it to the activity's
 * handleGiftsResponse and then dismisses the gift dialog when the reference is non-null.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel

internal class SendChosenGiftAction(
  private val activity: MixVideoChatActivity
) : (GSGiftAPIModel.GiftsResponse?) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun invoke(resp: GSGiftAPIModel.GiftsResponse?) {
        // A Robust hot-patch behind changeQuickRedirect receives resp and can take over this call;
        // if it reports supported, neither handling nor dismissal runs.
        if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 148, arrayOf(GSGiftAPIModel.GiftsResponse::class.java), Void::class.java).isSupported) {
            return
        }
        activity.handleGiftsResponse(resp)
        // Dismissal runs after handling, whether resp was null or not.
        activity.giftDialog?.dismiss()
    }
}
