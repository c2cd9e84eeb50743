/*
 * Suspending callable that sends one gift request through the fragment's gift API, from the
 * current user to the chat target, and returns the ApiResponse without inspecting it.
 */
package app.dalmelia.chat.fragment

import app.common.user.UserManager
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import app.core.network.model.BaseResponse

internal class SendGiftResultCoroutine(val imChatFragment: ImChatFragment, val giftResponse: GSGiftAPIModel.GiftsResponse) {
    suspend operator fun invoke(): ApiResponse<BaseResponse> {
        return imChatFragment.getGiftApi().sendGift(
            GSGiftAPIModel.GSGift(
                giftResponse.id,
                UserManager.getCurrentUser().uid,
                imChatFragment.targetInfo.targetId,
                2L,
                imChatFragment.sourceId,
                "",
                "",
                imChatFragment.giftCount ?: 1L
            )
        )
    }
}
