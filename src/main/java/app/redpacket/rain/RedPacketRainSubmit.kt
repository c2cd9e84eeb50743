/*
 * Submits a red packet rain's click counts through the user API and exposes the reward as a cold
 * flow of ResState values. Each attempt posts a start tracking event and throws on a failed or
 * empty response, and failures are retried after a delay. The output then passes through
 * RedPacketRainFlow, and any remaining error becomes ResState.error. A successful reward marks the
 * bean opened, resets it, and posts a second tracking event and a log line. Nothing runs until the
 * returned flow is collected.
 */
package app.redpacket.rain

import app.common.user.UserManager
import app.event.EventPoster
import app.finance.GSUserApi
import app.log.Logger2
import app.net.result.ResState
import com.garnevio.xiangyue.commoncomponent.track.code.RedPacketRainTrack
import com.garnevio.xiangyue.videochat.chat.redpacket.rain.RedPacketRain
import com.garnevio.xiangyue.repository.source.api.RedPacketRainReward
import com.garnevio.xiangyue.repository.source.api.RedPacketSubmitReq
import com.garnevio.xiangyue.rmbasecomponent.utils.CodeException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry

/**
 * Builds and posts an event from the bean's current fields; exceptions are swallowed so a tracking
 * failure does not break the submit flow.
 */
private fun trackRedPacketRain(
    bean: RedPacketRain,
    type: Int,
    extra1: String?,
    extra2: String?,
    reqStratApp: Boolean,
) {
    try {
        val event =
            RedPacketRainTrack(
                type,
                bean.redPacketId,
                "${UserManager.getUserInfo().uid}",
                "${bean.roomId}",
                "${bean.redPacketClickNum}",
                "${bean.propsClickNum}",
                "${bean.sessionId}",
                bean.isAutoOpen,
                extra1,
                extra2,
                "${bean.source}",
                if (bean.isAutoOpen) false else reqStratApp
            )
        EventPoster.post(event)
    } catch (e: Exception) {
        // tracking failures are ignored
    }
}

fun redPacketRainSubmit(
    userApi: GSUserApi,
    bean: RedPacketRain,
    reStratApp: Boolean = false
): Flow<ResState<RedPacketRainReward>> {
    // An ended rain or an empty id gives an empty flow, so collectors get neither a value nor an
    // error.
    return if (!bean.isEnded() && bean.redPacketId.isNotEmpty()) {
        flow {
            // This sits inside the flow block, so the start event is posted again on every retried
            // attempt.
            trackRedPacketRain(bean, 0, null, null, reStratApp)
            val req = RedPacketSubmitReq(bean.redPacketId)
            req.red_packet_click_num = "${bean.redPacketClickNum}"
            req.props_click_num = "${bean.propsClickNum}"
            val response = userApi.submitRedPacket(req)
            // Throwing here, or on null data below, hands the failure to retry.
            if (!response.isSuccess()) {
                throw CodeException(response.dm_error, response.error_msg)
            }
            val data = response.data
            if (data == null) {
                throw Exception("Data is null")
            } else {
                emit(data)
            }
        }.retry(3) {
            delay(4 * 1000)
            Logger2.log("redpacket", "领取红包雨奖励失败：开始重试:${bean.redPacketId}")
            true
        }
            .let {
                RedPacketRainFlow(it)
            }.catch {
                emit(ResState.error(it))
            }.onEach {
                // This runs for both success and error states; only a successful state with a
                // non-null reward changes the bean.
                if (it.isSuccess) {
                    val reward = it.data
                    if (reward != null) {
                        bean.setOpened(true)
                        bean.reset()
                        val num = reward.melvitro.num
                        val propsList = reward.props_list
                        trackRedPacketRain(
                            bean,
                            1,
                            num,
                            "${propsList?.size}",
                            reStratApp
                        )
                        Logger2.log(
                            "redpacket",
                            "兑换成功：元宝-${reward.melvitro.num}," +
                                    "${reward.melvitro.bg_url}  礼袋：${reward.props_list?.size ?: 0}"
                        )
                    }
                }
            }
    } else {
        emptyFlow()
    }
}
