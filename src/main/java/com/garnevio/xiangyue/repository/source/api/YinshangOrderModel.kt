/*
 * Holds an order id and its detail as a raw Gson JsonObject, so the detail stays untyped and
 * callers read its fields by key.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * Package: com.garnevio.xiangyue.repository.source.api
 * FileName: YinshangOrderModel
 * Description: 银商支付订单
 */
@Keep
class YinshangOrderModel(
    @SerializedName("order_id") val orderId: String?,
    val detail: JsonObject?
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
