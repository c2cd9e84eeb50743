/*
 * Suspend extension on CoroutineScope that hands expired-chat cleanup to OnlineChatCleaner.
 */
package com.garnevio.xiangyue

import app.common.util.OnlineChatCleaner
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.clearExpiredChatsTask() {
    OnlineChatCleaner.clearExpiredChats()
}
