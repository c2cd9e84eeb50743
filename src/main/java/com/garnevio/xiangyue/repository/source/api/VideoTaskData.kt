package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The video task of a call: its steps and the kind of reward (1 gold, else points). */
@Keep
class VideoTaskData(val reward_type: Int, val reward_config: List<RewardConfigBean>)
