/*
 * Sends the private-message receive setting to the user API off the main thread. Only on success
 * does it save the value, move the match switch to it and post a PairReceiveSwitchTrack event with
 * today's date; a failed call leaves the preference and switch as they were.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.checkupdate.R
import app.event.EventPoster
import app.event.model.DateFormatHelper
import com.garnevio.xiangyue.commoncomponent.track.code.PairReceiveSwitchTrack
import com.garnevio.xiangyue.commoncomponent.widget.SwitchButton
import app.device.PrefStore
import app.device.put
import com.garnevio.xiangyue.repository.source.api.ChatSettingRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun togglePairReceived(activity: GSSettingVMActivity, pairReceived: Boolean) {
    var responseList = withContext(Dispatchers.IO) {
        // isReceivePrivate is 1 for true and 2 for false, never 0.
        return@withContext activity. userApi.updateChatSetting(ChatSettingRequest(isReceivePrivate = if (pairReceived) 1 else 2))
    }
    if (responseList.isSuccess()) {
        PrefStore.common.put(PrefStore.PrefKeys.pairReceived, value = pairReceived)
        activity. findViewById<SwitchButton>(R.id.match_barSwitch).setCheckedSkipCallback(pairReceived, true)
        activity. findViewById<SwitchButton>(R.id.match_barSwitch).isChecked = pairReceived
        // Uses the same mapping as the request, so turning it on gives type 1.
        val trackPairType = if (pairReceived) 1 else 2
        EventPoster.post(
            PairReceiveSwitchTrack(
                trackPairType, DateFormatHelper.formatCurrentDate() ?: "")
        )
    }
}
