package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The recharge levels on offer. */
@Keep
class RspGetRechargeInfoEntity
