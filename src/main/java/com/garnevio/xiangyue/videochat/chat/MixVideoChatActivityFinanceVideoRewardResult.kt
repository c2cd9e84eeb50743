/*
 * Suspending call that requests video reward task data for the current call from financeApi, keyed
 * by the call id in videoChatParams.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.repository.source.api.VideoTaskData
import api.response.ApiResponse

class MixVideoChatActivityFinanceVideoRewardResult(private val activity: MixVideoChatActivity) {
    suspend operator fun invoke(): ApiResponse<VideoTaskData> {
        // Without videoChatParams, an empty string is passed as the id.
        return activity.financeApi.financeVideoReward(activity.videoChatParams?.callId ?: "")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
