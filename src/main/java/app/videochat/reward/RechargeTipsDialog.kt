/*
 * Extends the recharge dialog so that, when a tips entity was passed in, clicking pay, a
 * successful payment and dismissal each send a FirstMinuteChargeback track event. Each event
 * carries the video chat's call id, the entity's event time and an action code: "3" for clicking
 * pay, "4" for success and "2" for dismissal. Only the two payment events add the selected level's
 * money as a string. With a null entity the overrides run just the base behaviour.
 */
package app.videochat.reward

import com.garnevio.xiangyue.commoncomponent.track.code.FirstMinuteChargeback
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.garnevio.xiangyue.videochat.chat.model.VideoChatRechargeTipsEntity
import app.finance.recharge.RechargeDialog

class RechargeTipsDialog(val currentActivity: MixVideoChatActivity, val tipsEntity: VideoChatRechargeTipsEntity? = null) :
        RechargeDialog(currentActivity) {

    override fun showPaySuccess(entity: PayResultEntity?) {
        super.showPaySuccess(entity)

        tipsEntity?.let { event ->
            FirstMinuteChargeback(
                openId = currentActivity.videoChatParams?.callId,
                eventTime = event.eventTime,
                action = "4",
                money = getSelectedRechargeLevel()?.money?.toString()
            ).sendTrack()
        }
    }

    override fun clickPay() {
        super.clickPay()
        tipsEntity?.let { event ->
            val callId = if (currentActivity is MixVideoChatActivity) {
                currentActivity.videoChatParams?.callId
            } else {
                null
            }
            FirstMinuteChargeback(
                openId = callId,
                eventTime = event.eventTime,
                action = "3",
                money = getSelectedRechargeLevel()?.money?.toString()
            ).sendTrack()
        }
    }

    override fun dismiss() {
        super.dismiss()
        tipsEntity?.let { event ->
            FirstMinuteChargeback(
                openId = if (currentActivity is MixVideoChatActivity) {
                    currentActivity.videoChatParams?.callId
                } else {
                    null
                },
                eventTime = event.eventTime,
                action = "2"
            ).sendTrack()
        }
    }
}
