/*
 * Suspend callable that fetches chat voice-guide data through the fragment's user API.
 */
package app.dalmelia.chat.fragment

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.ChatVoiceGuideResult

/** 拉取聊天语音提示数据 */
internal class VoiceGuideResult(private val fragment: MsgCenterFragment) {
    /**
     * Must run inside a coroutine; the response is returned as is.
     */
    suspend operator fun invoke(): ApiResponse<ChatVoiceGuideResult> = fragment.userApi.getChatVoiceGuide()
}
