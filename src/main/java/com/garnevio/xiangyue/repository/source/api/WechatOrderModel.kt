/*
 * Pairs an order_id with a nested detail model; isAvailable requires orderId and four detail
 * fields to pass isNotEmpty.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import app.flow.ext.isNotEmpty
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * Package: com.garnevio.xiangyue.repository.source.api
 * FileName: WechatOrderModel
 * Description: 微信支付所需实体
 */
@Keep
class WechatOrderModel(
    @SerializedName("order_id")
    val orderId: String?,
    val detail: WechatFieldModel?
) {


    /**
     * The checks stop at the first failure, and a null detail makes each detail?. read yield null.
     */
    fun isAvailable(): Boolean {
        return detail?.noncestr.isNotEmpty() && orderId.isNotEmpty() && detail?.partnerid.isNotEmpty()
                && detail?.prepayid.isNotEmpty() && detail?.sign.isNotEmpty()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
