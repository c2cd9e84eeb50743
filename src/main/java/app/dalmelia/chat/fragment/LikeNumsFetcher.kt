package app.dalmelia.chat.fragment

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.LikeNumsResult

/** 拉取点赞数 */
internal class LikeNumsFetcher(private val fragment: MsgCenterFragment) {
    /**
     * A suspending call; the caller handles the returned ApiResponse.
     */
    suspend operator fun invoke(): ApiResponse<LikeNumsResult> = fragment.userApi.getLikeNums()
}
