/*
 * Shared no-argument callback whose invoke does nothing, for callers that need an action but no
 * work.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect

object MixVideoChatActivityFinishVideo : () -> Unit {
    override fun invoke() {
        // No-op callback
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
