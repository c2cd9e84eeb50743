/*
 * Holds the values for a mini-program payment order; isAvailable judges readiness from charge_id
 * and wx_mini_id alone, and leaves the other properties unchecked.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import app.flow.ext.isNotEmpty
import com.meituan.robust.ChangeQuickRedirect

/**
 * Package: com.garnevio.xiangyue.repository.source.api
 * FileName: WechatMiniOrderModel
 * Description: 微信小程序支付所需实体
 */
@Keep
class WechatMiniOrderModel(
    val charge_id: Long,
    val gold: String,
    val money: Float,
    val manner: String?,
    val from: Int,
    val pre_peer_msgid: String?,
    val wx_mini_id: String?,
    val call_id: String,
    val task_id: String?,
    val peer_id: Long
) {


    /**
     * With charge_id 0 it returns false at once, because && skips the wx_mini_id check.
     */
    fun isAvailable(): Boolean {
        return charge_id != 0L && wx_mini_id.isNotEmpty()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
