/*
 * Fetches the recharge limit from the user API and returns its ApiResponse unchanged.
 */
package com.garnevio.xiangyue.videochat.chat

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.RechargeLimit

internal suspend fun fetchRechargeLimit(self: MixVideoChatActivity): ApiResponse<RechargeLimit> {
    return self.getGSUserApi().getRechargeLimit()
}
