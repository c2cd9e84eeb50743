/*
 * Stateless singleton callback with an empty body, so invoking it has no effect.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect

internal object ObserveTwoTwoOneLambda : () -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override operator fun invoke() {
    }
}
