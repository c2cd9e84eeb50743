/*
 * Asks the activity for the fate-recommendation result off the main thread, and only if the call
 * succeeds does it save the new on/off value, move the switch to it, set the stored reject count
 * to 4 and post a RECOMMOND_CHANGE event; a failed call changes nothing.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.checkupdate.R
import app.common.event.EventMessage
import com.garnevio.xiangyue.commoncomponent.widget.SwitchButton
import app.device.PrefStore
import app.device.put
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun toggleFateCommendation(activity: GSSettingVMActivity, isOpen: Boolean) {
    // The call runs on Dispatchers.IO, and the function resumes in the caller's context for the
    // view updates below.
    var responseList = withContext(Dispatchers.IO) {
        return@withContext activity. fateRecommendResult()
    }
    if (responseList.isSuccess()) {
        PrefStore.common.put(PrefStore.PrefKeys.openFadeRecommendation, value = isOpen)
        activity. findViewById<SwitchButton>(R.id.sb_fate_recommendation).setCheckedSkipCallback(isOpen, true)
        activity. findViewById<SwitchButton>(R.id.sb_fate_recommendation).isChecked = isOpen
        // This runs on every successful toggle, both on and off.
        PrefStore.common.put(PrefStore.PrefKeys.rejectRecommendCount, value = 4)
        EventBus.getDefault().post(EventMessage("RECOMMOND_CHANGE", ""))
    }
}
