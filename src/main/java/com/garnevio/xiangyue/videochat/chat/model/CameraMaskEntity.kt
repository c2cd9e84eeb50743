package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * A screenshot review of the call: which user's picture is masked (status), how, and the reply that quotes req_id.
 */
@Keep
class CameraMaskEntity(
    val call_id: String?,
    val user_id: Long,
    val status: Int,
    val mask_type: Int?,
    val mask_text: String?,
    val mask_status: Int?,
    val mask_url: String?,
    val req_id: String?
)
