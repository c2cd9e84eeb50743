/*
 * Suspending helper that loads the profile of the current chat target.
 */
package app.dalmelia.chat.fragment

import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import api.response.ApiResponse

suspend fun queryNewHeaderResult(fragment: ImChatFragment): ApiResponse<GSProfile> {
    return fragment.run {
        // The ApiResponse is returned as is, with no handling of the result here.
        gsUserApi.getProfile(chatParams.targetId)
    }
}
