/*
 * Sends pairReceived to setFateCommendation as 1 when true and 0 when false, unlike the 1/2 city
 * code, and returns the response unchecked.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.repository.source.api.ToggleFateCommendationRequest
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

suspend fun GSSettingVMActivity.toggleFateCommendationResult(): GSBaseResponse<BaseModel> {
    return userApiOf().setFateCommendation(
        ToggleFateCommendationRequest(
            if (pairReceived) 1 else 0
        )
    )
}
