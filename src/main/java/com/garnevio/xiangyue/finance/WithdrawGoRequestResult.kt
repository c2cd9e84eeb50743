/*
 * Sends a withdrawal request. The suspending extension on WithdrawActivity wraps the request
 * string in an RqWithdrawBody and returns the response from the activity's
 * financeApi.withdrawApply. A Robust PatchProxy hook is checked first, and if it reports support,
 * its result is returned instead.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.repository.source.api.RqWithdrawBody
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

private var changeQuickRedirect: ChangeQuickRedirect? = null

suspend fun WithdrawActivity.withdrawGoRequestResult(requestStr: String): GSBaseResponse<BaseModel> {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(requestStr), this, changeQuickRedirect, false, 5582, arrayOf<Class<*>>(String::class.java), Any::class.java)
    // When the hook handles the call, the network request is never made.
    if (proxyResult.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return proxyResult.result as GSBaseResponse<BaseModel>
    }
    val body = RqWithdrawBody(requestStr)
    return financeApi.withdrawApply(body)
}
