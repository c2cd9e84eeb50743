/*
 * Suspending action that ends the call by delegating to the presenter's finishCall; it touches
 * nothing else on the activity.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect

class MixVideoChatActivityFinishThisActivity(private val activity: MixVideoChatActivity) {
    suspend operator fun invoke() {
        activity.videoChatPresenter.finishCall()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
