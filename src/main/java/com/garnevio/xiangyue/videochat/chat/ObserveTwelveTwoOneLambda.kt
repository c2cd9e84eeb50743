/*
 * Singleton no-argument callback whose invocation does nothing; its patch hook field starts null.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect

internal object ObserveTwelveTwoOneLambda : () -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override operator fun invoke() {
    }
}
