/*
 * Fetches the user's certification details for withdrawal. It does this through a suspending
 * extension on WithdrawActivity that calls financeApi.getUserCertDetail. A Robust PatchProxy hook
 * is checked first, and its result is returned when it reports support.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.repository.source.api.UserCertDetail
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

private var changeQuickRedirect: ChangeQuickRedirect? = null

suspend fun WithdrawActivity.withdrawUserCertResult(): GSBaseResponse<UserCertDetail> {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5589, arrayOf<Class<*>>(), Any::class.java)
    if (proxyResult.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return proxyResult.result as GSBaseResponse<UserCertDetail>
    }
    // The response is returned unchanged.
    return financeApi.getUserCertDetail()
}
