package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A pre-order: the recharge level, the pay manner ("weixin", "alipay", "yinshang") and where it was asked from. */
@Keep
data class RqGetOrderParams(
    @SerializedName("level_id") val levelId: Long,
    @SerializedName("manner") val payment: String,
    @SerializedName("extra") val extra: GetOrderExtra?
)
