/*
 * Suspends while the fragment's user API posts the given token tagged "im", and returns the
 * wrapped response.
 */
package app.dalmelia.chat.fragment

import api.response.ApiResponse
import app.core.network.model.BaseResponse
import com.garnevio.xiangyue.repository.source.api.PostWYYDDataRequest

/**
 * 网易盾
 */
internal class PostWyTokenCoroutine(
    private val fragment: ImChatFragment,
    private val token: String,
) {


    suspend operator fun invoke(): ApiResponse<BaseResponse> =
        fragment.userApi()
            .postWyyData(PostWYYDDataRequest(token, "im"))
}
