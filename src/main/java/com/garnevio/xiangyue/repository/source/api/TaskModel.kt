/*
 * Describes one task: every field except the Int stat may be null, so readers must check before
 * use.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class TaskModel(
    val task_id: String?,
    val img_url: String?,
    val task_name: String?,
    val reward_info: TaskRewardInfo?,
    val stat: Int,
    val jump: String?
) : Serializable
