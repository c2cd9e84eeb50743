package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The reward offered with a recharge of a level: its text and the gold it adds. */
@Keep
class RechargeRewardData(val charge_id: Long = 0, val desc: String? = null, val reward_gold: Int = 0)
