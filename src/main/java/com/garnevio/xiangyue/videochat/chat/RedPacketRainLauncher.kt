/*
 * Starts a red packet rain after a one-second pause, submitting the activity's rain source with
 * the given bean and sending each result to the reward handler.
 */
package com.garnevio.xiangyue.videochat.chat

import com.garnevio.xiangyue.videochat.chat.redpacket.rain.RedPacketRain
import app.redpacket.rain.RedPacketRainSubmit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RedPacketRainLauncher(private val activity: MixVideoChatActivity, private val bean: RedPacketRain) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(1000)
        // launchIn does not wait, so invoke returns once collection starts, and collection lasts
        // as long as the passed scope.
        RedPacketRainSubmit.submitRedPacketRain(
            activity.getRedPacketRainSource(),
            bean
        ).onEach(RedPacketRainRewardHandler(activity)::invoke).launchIn(scope)
    }
}
