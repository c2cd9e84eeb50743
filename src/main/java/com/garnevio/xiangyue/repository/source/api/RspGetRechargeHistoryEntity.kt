package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The recent recharges, one line each. */
@Keep
class RspGetRechargeHistoryEntity(val list: List<String>? = null)
