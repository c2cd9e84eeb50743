/*
 * Sends isOpenCity to setCityVisible as 1 when true and 2 otherwise, returning the raw response
 * for the caller to check.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.repository.source.api.ToggleCityVisibleRequest
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

suspend fun GSSettingVMActivity.toggleCityVisibleResult(): GSBaseResponse<BaseModel> {
    return userApiOf().setCityVisible(
        ToggleCityVisibleRequest(
            when (isOpenCity) {
                true -> 1
                else -> 2
            }
        )
    )
}
