package com.garnevio.xiangyue.videochat.chat

import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel

// Falls back to peer id 0 when no call params are set.
suspend fun MixVideoChatActivity.fetchFirstGiftWall(): GSBaseResponse<GSGiftAPIModel.WallResponse> {
    // wallType picks the wall; only its first screen is requested here.
    return giftApi.getGiftWallFirstScreen(wallType, params?.peerId ?: 0L)
}
