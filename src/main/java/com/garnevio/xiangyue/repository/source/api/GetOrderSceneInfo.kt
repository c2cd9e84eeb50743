package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Where a recharge was asked from: the source (function), the peer, the chat message or the call
 * it was asked in, and the task it pays for.
 */
@Keep
data class GetOrderSceneInfo(
    @SerializedName("function") val function: Int,
    @SerializedName("to_uid") val toUid: Long,
    @SerializedName("chat_id") val chatId: String,
    @SerializedName("spun_id") val spunId: String,
    @SerializedName("task_id") val taskId: String = ""
)
