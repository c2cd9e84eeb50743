package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One step of the video task: the reward given once the call lasts left_interval seconds. */
@Keep
data class RewardConfigBean(val left_interval: Int, val reward: Int)
