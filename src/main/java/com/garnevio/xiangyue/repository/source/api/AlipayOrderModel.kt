package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A pre-order for paying by Alipay: the order and the order string the Alipay SDK is started with. */
@Keep
class AlipayOrderModel(
    @SerializedName("order_id") val orderId: String? = null,
    val detail: Detail? = null
) {
    @Keep
    class Detail(val uri: String? = null)
}
