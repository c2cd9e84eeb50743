/*
 * Shows reward dialogs on the activity for each red packet rain result that carries data, and
 * ignores results whose data is null.
 */
package com.garnevio.xiangyue.videochat.chat

import com.garnevio.xiangyue.repository.source.api.RedPacketRainReward
import app.net.result.ResState
import app.redpacket.rain.RewardDialogs

class RedPacketRainRewardHandler(private val activity: MixVideoChatActivity) {
    suspend operator fun invoke(it: ResState<RedPacketRainReward>) {
        it.data?.let { reward -> RewardDialogs.showRewards(activity, reward) }
    }
}
