/*
 * Fetches the withdraw-prepare response from the finance API, choosing the source type from the
 * activity's invite flag. The result is nullable.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.repository.source.api.WithdrawPrepareModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope

private var changeQuickRedirect: ChangeQuickRedirect? = null

// Loads the withdraw info for invite points or ordinary points.
internal suspend fun CoroutineScope.fetchWithdrawPrepare(
    activity: WithdrawActivity
): GSBaseResponse<WithdrawPrepareModel>? {
    // Unlike the Unit handlers, a supported redirect's own result is returned here as the
    // response.
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), null, changeQuickRedirect, false, 5573, arrayOf(), Any::class.java)
    if (result.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return result.result as GSBaseResponse<WithdrawPrepareModel>?
    }
    // For example, isForInvite true sends "invite_point" and false sends "point".
    val fromType = if (activity.isForInvite) "invite_point" else "point"
    return WithdrawActivity.financeApiOf(activity).getWithdrawPrepare(fromType)
}
