package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The reward offered with a recharge. */
@Keep
class RechargeRewardData
