/*
 * Suspend callable that sends the target's invisibility state to the user API and returns its
 * response.
 */
package app.dalmelia.chat.fragment

import app.core.network.model.BaseResponse
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.UserSetInvisibleRequest
import kotlin.jvm.internal.Ref

/** 提交目标用户的隐身状态设置 */
internal class SetInvisibleResult(private val fragment: MsgCenterFragment, private val targetId: Long, private val state: Ref.IntRef) {
    /**
     * Reads the shared IntRef when invoked rather than at construction, so any change to it before
     * the call is what gets sent.
     */
    suspend operator fun invoke(): ApiResponse<BaseResponse> = fragment.userApi.setUserInvisible(
        UserSetInvisibleRequest(targetId, state.element)
    )
}
