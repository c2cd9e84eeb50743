package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile

/**
 * How a matching request stands (pairing_status 0 waiting, 2 matched; 1, 3 and 4 ended unmatched) and, once matched,
 * the call and the peer.
 */
@Keep
class PairingAnswerBean(
    val pairing_status: Int,
    val call_info: CallInfo,
    val peer_info: GSProfile
) {
    @Keep
    class CallInfo(val call_id: String, val push_addr: String, val pull_addr: String)
}
