/*
 * Wraps one suspend call that fetches the paypoint rule from ImChatModel's chat service and
 * returns the response unchanged.
 */
package app.chat.viewmodel

import com.garnevio.xiangyue.repository.source.api.PaypointRule
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

/**
 * 挂起函数: 获取支付点规则（透传 repository 的 GSBaseResponse）。
 */
class FetchPaypointRule(private val chatModel: ImChatModel) {
    suspend operator fun invoke(): GSBaseResponse<PaypointRule> =
        chatModel.chatServiceOf().getPaypointRule()
}
