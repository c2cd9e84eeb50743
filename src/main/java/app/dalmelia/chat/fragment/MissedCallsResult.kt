/*
 * Suspend callable that fetches the missed-call count through the fragment's user API.
 */
package app.dalmelia.chat.fragment

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.MissedCallsBean

/** 拉取未接来电数 */
internal class MissedCallsResult(private val fragment: MsgCenterFragment) {
    /**
     * Must run inside a coroutine; the response is returned unchanged.
     */
    suspend operator fun invoke(): ApiResponse<MissedCallsBean> = fragment.userApi.getMissedCalls()
}
