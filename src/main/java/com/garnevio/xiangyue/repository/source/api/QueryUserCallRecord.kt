package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

/**
 * The push "xiangyue.check.n.vp": the user's current call as the server sees it (status 2 ringing, 3 in call), with
 * its streams and the peer.
 */
@Keep
class QueryUserCallRecord(
    val status: Int,
    val call_id: String,
    val push_addr: String?,
    val pull_addr: String?,
    val peer_uid: Long,
    val peer_info: GSProfile,
    val video: String?,
    val show_recommend_card: Boolean?,
    val calling_start_time: Long
)
