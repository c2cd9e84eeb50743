package com.garnevio.xiangyue.repository.source.api

/** A user's chat prices in gold coins: per text and picture message, per video minute. */
data class ChatSettingResult(
    val uid: Long = 0,
    val chat_im_text: String? = null,
    val chat_im_pic: String? = null,
    val chat_video: String? = null
)
