/*
 * Fetches the nick response for the peer id in the params passed in; unlike the guard fetch, it
 * needs non-null params and has no 0 fallback.
 */
package com.garnevio.xiangyue.videochat.chat

import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.repository.source.api.NickResponse

suspend fun MixVideoChatActivity.fetchNick(params: VideoChatParams): GSBaseResponse<NickResponse> {
    return userApi.getNick(params.peerId)
}
