package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import java.io.Serializable

/** The reward of a task: [num] of [type_dec] (e.g. 金币). */
@Keep
class TaskRewardInfo(val type_dec: String?, val num: Int) : Serializable
