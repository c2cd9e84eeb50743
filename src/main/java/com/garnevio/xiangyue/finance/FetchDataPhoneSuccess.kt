/*
 * Given a phone model, sends the user to the bind page through the jump service with 0 as the
 * second argument. The jump's callback then removes the activity from the stack and finishes it.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

private var changeQuickRedirect: ChangeQuickRedirect? = null

internal suspend fun fetchDataPhoneSuccess(
    activity: WithdrawActivity,
    value: FenroNiaPhoneModel
) {
    if (PatchProxy.proxy(arrayOf(value), null, changeQuickRedirect, false, 5566, arrayOf(FenroNiaPhoneModel::class.java), Any::class.java).isSupported) {
        return
    }

    WithdrawActivity.jumpServiceOf(activity).jumpToBind(activity, 0) {
        if (PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, false, 5565, arrayOf(), Void::class.java).isSupported) {
            return@jumpToBind
        }
        activity.removeFromStack()
        activity.finish()
    }
}
