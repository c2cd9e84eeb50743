/*
 * Handles a flow error by logging the cause's message under a fixed tag. It then opens the bind
 * page through the jump service with 0 as the second argument, and finishes the withdraw activity
 * once that jump calls back.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.log.Logger2
import kotlinx.coroutines.flow.FlowCollector
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

private var changeQuickRedirect: ChangeQuickRedirect? = null

// Logs the one-click login failure and sends the user to the bind page.
internal suspend fun FlowCollector<FenroNiaPhoneModel>.fetchDataCatch(
    activity: WithdrawActivity,
    cause: Throwable
) {
    // The proxy receives only cause, not activity, and a supported redirect skips both logging and
    // navigation.
    if (PatchProxy.proxy(arrayOf(cause), null, changeQuickRedirect, false, 5563, arrayOf(Throwable::class.java), Any::class.java).isSupported) {
        return
    }
    Logger2.log("FenroNiaUntils", cause.message)
    WithdrawActivity.jumpServiceOf(activity).jumpToBind(activity, 0) {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5562, arrayOf(), Void::class.java).isSupported) {
            return@jumpToBind
        }
        activity.removeFromStack()
        activity.finish()
    }
}
