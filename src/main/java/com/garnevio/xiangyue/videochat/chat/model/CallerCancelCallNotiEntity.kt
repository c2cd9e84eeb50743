/*
 * Gson fills peerInfo, a GSProfile, from the JSON key peer_info; @Keep stops shrinking from
 * renaming it.
 */
package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

@Keep
class CallerCancelCallNotiEntity(@SerializedName("peer_info") val peerInfo: GSProfile) {
}
