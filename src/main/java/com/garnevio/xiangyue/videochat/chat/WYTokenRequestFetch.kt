/*
 * Wraps a Yidun token and scene in a PostWYYDDataRequest and posts it through the user API.
 */
package com.garnevio.xiangyue.videochat.chat

import api.response.ApiResponse
import app.core.network.model.BaseResponse
import com.garnevio.xiangyue.repository.source.api.PostWYYDDataRequest

internal suspend fun fetchWYTokenRequest(self: MixVideoChatActivity, token: String, scene: String): ApiResponse<BaseResponse> {
    return self.getGSUserApi().postWYYDData(PostWYYDDataRequest(token, scene))
}
