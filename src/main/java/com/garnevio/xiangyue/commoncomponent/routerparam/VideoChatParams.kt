package com.garnevio.xiangyue.commoncomponent.routerparam

import java.io.Serializable

/**
 * What a video call opens with ("chat_params"): how it was started (type), the call id, this side's and the peer's
 * stream ids, the peer (id, nick, portrait, location, video), where the call came from (callFrom) and whether the
 * caller stays hidden (invisible). viewState is the screen's state (3 = the call runs), isMatch marks a call made by
 * matching.
 */
class VideoChatParams(
    var type: Int,
    var callId: String,
    var myStreamId: String,
    var peerStreamId: String,
    var location: String?,
    var peerId: Long,
    var peerNick: String?,
    var peerPortrait: String?,
    var video: String?,
    var callFrom: Int = 0,
    var invisible: Boolean = false
) : Serializable {
    var viewState: Int = 0
    var callingStartTime: Long = 0
    var isMatch: Boolean = false
}
