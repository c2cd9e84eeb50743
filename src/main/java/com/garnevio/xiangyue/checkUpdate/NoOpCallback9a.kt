/*
 * Shared do-nothing callback; invoking it has no effect at all.
 */
package com.garnevio.xiangyue.checkUpdate

import com.meituan.robust.ChangeQuickRedirect

internal object NoOpCallback9a : () -> Unit {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke() {}
}
