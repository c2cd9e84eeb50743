package com.garnevio.xiangyue.videochat.chat

import app.common.user.UserManager
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.repository.source.api.ChatSettingResult

// Loads the chat settings between the peer and the signed-in user.
suspend fun MixVideoChatActivity.fetchChatSetting(params: VideoChatParams): GSBaseResponse<List<ChatSettingResult>> {
    // Argument order matters: peer id first, then the signed-in user's uid.
    return userApi.getChatSetting(params.peerId, UserManager.getInstance().uid)
}
