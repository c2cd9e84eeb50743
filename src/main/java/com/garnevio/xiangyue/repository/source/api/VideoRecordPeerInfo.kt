/*
 * Holds a peer's profile as read-only properties; nick, portrait and voice_video_url may be null,
 * while location and sign are non-null Strings.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

/**
 * desc: 对方的信息
 */
@Keep
class VideoRecordPeerInfo(
    val nick: String?,
    val portrait: String?,
    val uid: Long,
    val online: Int,
    val gender: Int,
    val voice_video_url: String?,
    val location: String,
    val sign: String,
    val video_recharge: Int,
    val age: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
