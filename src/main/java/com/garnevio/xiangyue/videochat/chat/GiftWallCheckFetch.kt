/*
 * Calls the gift API's gift wall check with the activity's wall type, user id (0 when null) and
 * call id.
 */
package com.garnevio.xiangyue.videochat.chat

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel

internal suspend fun fetchGiftWallCheck(self: MixVideoChatActivity): ApiResponse<GSGiftAPIModel.GiftWallCheckResponse> {
    return self.getGiftApi().getGiftWallCheck(self.getGiftWallType(), self.getUserId() ?: 0L, self.videoChatParams?.callId ?: "")
}
