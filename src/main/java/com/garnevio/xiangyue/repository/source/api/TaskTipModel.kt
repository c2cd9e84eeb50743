package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The reward tip of a task: its [name] and the [num] of coins it gives. */
@Keep
data class TaskTipModel(val name: String?, val num: Int)
