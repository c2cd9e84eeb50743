/*
 * Suspending helper that gets the guard status for the current chat target.
 */
package app.dalmelia.chat.fragment

import com.garnevio.xiangyue.repository.source.api.GuardStates
import api.response.ApiResponse

suspend fun queryGuardStatusResult(fragment: ImChatFragment): ApiResponse<GuardStates> {
    return fragment.run {
        // The target id is read from chatParams when the call is made.
        gsUserApi.getGuardStatus(chatParams.targetId)
    }
}
