/*
 * Requests the current peer's guard status from userApi, sending peer id 0 when params is null.
 */
package com.garnevio.xiangyue.videochat.chat

import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.repository.source.api.GuardStates

suspend fun MixVideoChatActivity.fetchGuardStatus(): GSBaseResponse<GuardStates> {
    return userApi.getGuardStatus(params?.peerId ?: 0L)
}
