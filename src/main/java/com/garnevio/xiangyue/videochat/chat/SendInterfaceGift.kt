/*
 * Sends the gift via sendInterfaceGiftResult on the IO dispatcher, then resumes in the caller's
 * context. On success it sets VideoChatState muted, queues the gift resource, posts an update
 * event, plays queued gifts and shows the gift in giftDisplayer. On failure it toasts error_msg.
 */
package com.garnevio.xiangyue.videochat.chat

import app.common.event.EventMessage
import app.videochat.state.VideoChatState
import app.device.ToastUtils
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import com.garnevio.xiangyue.videocall.gift.model.GiftMessageModel
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.withContext
import java.util.ArrayList

suspend fun MixVideoChatActivity.sendInterfaceGift(giftResponse: GSGiftAPIModel.GiftsResponse) {
    val response = withContext(Dispatchers.IO) { sendInterfaceGiftResult(giftResponse) }
    if (response.isSuccess()) {
        VideoChatState.setMuted(true)
        // resource must be non-null here or the !! throws; the event is posted while this one-item
        // list is built, before addAll runs.
        giftResources.addAll(ArrayList<GSGiftAPIModel.ResourceResponse>().also {
            EventBus.getDefault().post(EventMessage("UPDATE_NEW_MESSAGE", ""))
            it.add(giftResponse.resource!!)
        })
        playGifts()
        giftDisplayer?.addGifts(ArrayList<GiftMessageModel>().also { list ->
            list.add(
                GiftMessageModel(
                    giftResponse.resource?.name,
                    true,
                    giftResponse.resource?.gift_url_2x,
                    0
                )
            )
        })
    } else ToastUtils.show(response.error_msg ?: "")
}
