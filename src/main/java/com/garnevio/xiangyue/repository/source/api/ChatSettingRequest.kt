package com.garnevio.xiangyue.repository.source.api

/**
 * A change of the user's chat settings: whether private pairing calls are received (1 yes, 2 no)
 * and the chosen price ids of text, picture and video chat; what is left null stays as it is.
 */
data class ChatSettingRequest(
    var isReceivePrivate: Int? = null,
    var chat_im_text: Int? = null,
    var chat_im_pic: Int? = null,
    var chat_video: Int? = null
)
