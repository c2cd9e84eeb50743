package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import java.io.Serializable

/** The sign-in card: the rewards by day, the 1-based current day, and the task that a sign-in claims. */
@Keep
class SignTab(
    val sign_reward_list: List<SignReward>?,
    val cur_sign_day: Int,
    val task_id: String,
    var task_stat: Int
) : Serializable
