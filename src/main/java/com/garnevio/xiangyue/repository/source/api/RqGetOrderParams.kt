package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A pre-order: the recharge level, the pay manner ("weixin", "alipay", "yinshang") and where it was asked from. */
@Keep
data class RqGetOrderParams(val level_id: String?, val manner: String?, val extra: Any?)
