package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** What a WeChat payment is started with: the pre-pay id, partner id, nonce, time stamp and signature. */
@Keep
data class WechatFieldModel(
    val noncestr: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val sign: String? = null,
    val timestamp: String? = null
)
