/*
 * Sends the city-visibility change on the IO dispatcher; only on success does it store isOpen in
 * preferences and set the sb_city switch.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.checkupdate.R
import com.garnevio.xiangyue.commoncomponent.widget.SwitchButton
import app.device.PrefStore
import app.device.put
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 说明: 开启关闭城市访问
 */
suspend fun GSSettingVMActivity.toggleCityVisible(isOpen: Boolean) {
    // The request value comes from isOpenCity, not isOpen; isOpen only drives the stored flag and
    // the switch.
    val apiResponse = withContext(Dispatchers.IO) {
        toggleCityVisibleResult()
    }
    // On failure nothing is stored and the switch is left as it was.
    if (apiResponse.isSuccess()) {
        PrefStore.getInstance().put(PrefStore.PrefKeys.openCityVisible, value = isOpen)
        findViewById<SwitchButton>(R.id.sb_city).setCheckedSkipCallback(isOpen, true)
        findViewById<SwitchButton>(R.id.sb_city).setChecked(isOpen)
    }

}
