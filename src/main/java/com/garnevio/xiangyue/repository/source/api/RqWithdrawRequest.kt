package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A withdrawal: the money (yuan), the Alipay account and its real name, and which points pay it ("point" or "invite_point"). */
@Keep
data class RqWithdrawRequest(
    val money: Long,
    val account: String,
    val name: String,
    val coin_kind: String
)
