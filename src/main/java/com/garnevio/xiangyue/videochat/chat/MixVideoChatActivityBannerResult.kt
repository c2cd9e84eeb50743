/*
 * Suspending call that fetches banner data for the video chat screen through the activity's
 * financeApi, returning the raw ApiResponse unchecked.
 */
package com.garnevio.xiangyue.videochat.chat

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.repository.source.api.BannerResult
import api.response.ApiResponse

class MixVideoChatActivityBannerResult(private val activity: MixVideoChatActivity) {
    suspend operator fun invoke(): ApiResponse<BannerResult> {
        return activity.financeApi.getBanner(7)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
