package com.garnevio.xiangyue.commoncomponent.routerparam

import java.io.Serializable

/**
 * What the chat screen is opened with ("chat_params"): the peer (targetId, name, portrait), the conversation type
 * (1 = one-to-one) and the content type of the conversation's last message.
 */
class ChatComeParams(
    var targetId: Long,
    var conversationType: Int,
    var name: String?,
    var portrait: String?
) : Serializable {
    var lastMsgType: Int = 0
}
