/*
 * Fetches a GreetEntity response by delegating to the user API reached through the supplied
 * HallHomeViewModel.
 */
package com.garnevio.xiangyue.privetix

import com.garnevio.xiangyue.repository.source.api.GreetEntity
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope

class ChatUpCoolingTimeResult(private val model: HallHomeViewModel) {

    suspend operator fun invoke(scope: CoroutineScope): GSBaseResponse<GreetEntity> {
        // Nothing is caught here, so any exception from the call reaches the caller.
        return model.userApi.chatUpCoolingTime()
    }
}
