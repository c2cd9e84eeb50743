/*
 * Suspends while the fragment's user API sends a report-pull request for the given user id, and
 * returns the wrapped response.
 */
package app.dalmelia.chat.fragment

import api.response.ApiResponse
import app.core.network.model.BaseResponse
import com.garnevio.xiangyue.repository.source.api.PullReport

internal class RemoveReportCoroutine(
    private val fragment: ImChatFragment,
    private val uid: Long,
) {


    suspend operator fun invoke(): ApiResponse<BaseResponse> =
        fragment.userApi()
            .pullReport(PullReport(uid))
}
