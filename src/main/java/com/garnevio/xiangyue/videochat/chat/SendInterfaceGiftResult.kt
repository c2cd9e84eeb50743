/*
 * Picks the gift endpoint for the current call and builds its request. Gifts with a nonzero aid go
 * to sendActivityGift with room and session ids; all others go to sendGift. Both requests share
 * the gift id, sender uid, peerId, giftSource and count.
 */
package com.garnevio.xiangyue.videochat.chat

import app.common.user.UserManager
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import app.core.network.model.BaseResponse as BaseModel

suspend fun MixVideoChatActivity.sendInterfaceGiftResult(giftResponse: GSGiftAPIModel.GiftsResponse): GSBaseResponse<BaseModel> {
    // Gifts carrying an aid also send the call id and the aid
    if (giftResponse.aid != 0L) {
        return giftApi.sendActivityGift(
            GSGiftAPIModel.GSGift(
                giftResponse.id,
                UserManager.currentUser().uid,
                videoChatParams?.peerId!!,
                2L,
                giftSource,
                "",
                "",
                giftCount ?: 2L,
                room_id = videoChatParams?.callId ?: "",
                session_id = giftResponse.aid
            )
        )
    }
    // An aid of 0 lands here, for example. peerId must be set or the !! throws, and a null
    // giftCount is sent as 2.
    return giftApi.sendGift(
        GSGiftAPIModel.GSGift(
            giftResponse.id,
            UserManager.currentUser().uid,
            videoChatParams?.peerId!!,
            2L,
            giftSource,
            "",
            "",
            giftCount ?: 2L
        )
    )
}
