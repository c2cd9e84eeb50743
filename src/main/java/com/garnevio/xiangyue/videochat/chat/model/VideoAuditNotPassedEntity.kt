package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * The push that this user's video for calls did not pass review, with the reason to show.
 */
@Keep
class VideoAuditNotPassedEntity(val msg: String?)
