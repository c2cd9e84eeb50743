/*
 * Thin wrappers fetch text, voice and online-first chat lists through the activity's userApi.
 * markSentUsers then gathers every listed uid, queries the local database once for stored chats
 * owned by the current user, and sets each item's send flag from that result.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import app.common.user.UserManager
import api.response.ApiResponse
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase
import com.garnevio.xiangyue.repository.source.api.GetChatTextList
import com.garnevio.xiangyue.repository.source.api.GetChatVoiceList
import com.garnevio.xiangyue.repository.source.api.RspOnlineFirstChatEntity

internal suspend fun fetchChatTextList(activity: OnlineFirstChatActivity): ApiResponse<GetChatTextList> =
    activity.userApi.getChatTextList()

internal suspend fun fetchChatVoiceList(activity: OnlineFirstChatActivity): ApiResponse<GetChatVoiceList> =
    activity.userApi.getChatVoiceList(2)

internal suspend fun fetchOnlineFirstChat(activity: OnlineFirstChatActivity): ApiResponse<RspOnlineFirstChatEntity> =
    activity.userApi.getOnlineFirstChatList()

// Flags every listed user that already has a stored chat with the current user as sent.
internal fun markSentUsers(response: ApiResponse<RspOnlineFirstChatEntity>): RspOnlineFirstChatEntity? {
    val data = response.data
    val checkId = arrayListOf<String>()
    data?.list?.forEach {
        it.user_infos?.forEach { chat ->
            checkId.add(chat.uid.toString())
        }
    }
    // If the DAO is null, checkList is null and no flags change.
    val checkList = RomanAppDatabase.getInstance().onlineChatDao()
        ?.findByUidsAndOwner(checkId, UserManager.getCurrentUser().uid.toString())

    // Without stored matches, send keeps the server's value rather than being reset to false.
    if (!checkList.isNullOrEmpty() && data != null) {
        data.list?.forEach { bean ->
            bean.user_infos?.forEach { item ->
                item.send = checkList.any {
                    it.uid == item.uid.toString() &&
                            it.ownerId == UserManager.getCurrentUser().uid.toString()
                }
            }
        }
    }

    // Returns the response's own data object, changed in place, or null if the response had none.
    return data
}
