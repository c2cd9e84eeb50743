/*
 * Callback that resets the activity's gift wall and then dismisses its gift dialog when that
 * reference is non-null.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ResetGiftWallAction(
  private val activity: MixVideoChatActivity
) : () -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun invoke() {
        // When a Robust hot-patch set through changeQuickRedirect handles this call, the result is
        // supported and the normal body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 149, arrayOfNulls(0), Void::class.java).isSupported) {
            return
        }
        activity.resetGiftWall()
        activity.giftDialog?.dismiss()
    }
}
