/*
 * Suspending helper that fetches the first screen of the target user's gift wall.
 */
package app.dalmelia.chat.fragment

import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import api.response.ApiResponse

suspend fun queryFirstGiftWallResult(fragment: ImChatFragment): ApiResponse<GSGiftAPIModel.WallResponse> {
    return fragment.run {
        // Uses the fragment's giftWallType, so the result depends on that field at call time.
        giftApi.getGiftWallFirstScreen(giftWallType, chatParams.targetId)
    }
}
