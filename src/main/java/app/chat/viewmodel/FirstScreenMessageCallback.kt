/*
 * Handles the first screen of chat history. It caches status-2 messages and logs the count and the
 * time elapsed since startTime. It records the id of a content-type-119 message in preferences so
 * that a newly seen id enables chat once. It then posts the converted list to messageHistory and
 * asks the SDK for the latest message, whose uid is used to report the last read message id.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.MainHandler
import app.device.PrefStore
import app.device.ToastUtils
import app.common.user.UserManager
import app.im.entity.ConversationBase
import app.im.paging.MessageConverter as ConversationConverter
import app.im.paging.ConversationReadHelper
import app.im.core.ImSdk
import tech.sdk.im.api.callback.MessageListCallback
import app.log.Logger2

/**
 * 消息列表回调
 */
class FirstScreenMessageCallback(
    private val presenter: ImChatModel,
    private val startTime: Long
) : MessageListCallback {
    override fun onListResult(list: List<ConversationBase>, first: Boolean) {
        var me = UserManager.getInstance().userInfo
        for (message in list) {
            if (message.status == 2) {
                presenter.messageCache.put(
                    message.sequenceId,
                    message
                )
            }
        }
        Logger2.log("KK", "sdk获取的首屏消息条数:" + list.size)
        Logger2.log("sdk获取的首屏消息时间：" + (System.currentTimeMillis() - startTime))

        var newMsgId = ""
        // Every type-119 message overwrites newMsgId, so when several are present, only the last
        // one in list order is recorded.
        list.forEach {
            if (it.contentType == 119) {
                newMsgId = it.messageId.toString()// 消息id
            }
        }
        if (newMsgId.isNotEmpty()) {
            // The stored value is a comma-joined list of ids. An id counts as already seen only
            // when it equals one of the stored ids.
            val oldHasShowVideoTips: String = PrefStore.common.get(PrefStore.PrefKeys.hasShowVideoTips, "")
            // For example, with stored "12,34", id "34" matches and nothing happens, but id "3"
            // does not match and is appended.
            if (!oldHasShowVideoTips.split(",").contains(newMsgId)) {
                val result = StringBuilder()
                // At 1200 characters or more, the first 600 are dropped, along with the rest of
                // any id that the cut would split, so only whole ids are kept.
                if (oldHasShowVideoTips.length < 1200) {
                    result.append(oldHasShowVideoTips)
                } else {
                    //过长时只保留后面较新的部分
                    val cut = oldHasShowVideoTips.indexOf(',', 600)
                    val tipsContent =
                        if (cut >= 0) oldHasShowVideoTips.substring(cut + 1) else ""
                    result.append(tipsContent)
                }
                // The comma is appended even when the old value is empty, giving a leading empty
                // entry that never equals a non-empty id.
                result.append(",")
                    .append(newMsgId)
                PrefStore.common.put(
                    PrefStore.PrefKeys.hasShowVideoTips,
                    false,
                    result.toString()
                )

                // chatEnabled becomes true only on this path, which runs when a type-119 id is
                // first recorded, and it happens 100 ms later on the main thread.
                MainHandler.mainHandler.postDelayed(
                    {
                        markFirstPageLoaded(presenter)
                    }, 100
                )
            }
        }

        val result = ConversationConverter.convert(list, false)
        presenter.messageHistory.setValue(Pair(result, first))
        Logger2.log("sdk获取的首屏消息处理后时间：" + (System.currentTimeMillis() - startTime))

        // This runs after messageHistory is posted, and the uid supplied by the SDK becomes myUid
        // in the report.
        ImSdk.getInstance()
            .queryLatestMessage(presenter.chatParams.targetId, 1) { uid ->
                reportLastMessageId(list, presenter, uid)
            }
    }

    override fun onFailure(code: Int, errorMessage: String) {
        if (code > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }

    companion object {
        @JvmStatic
        fun markFirstPageLoaded(presenter: ImChatModel) {
            // Posting true to chatEnabled is the only effect.
            presenter.chatEnabled.setValue(true)
        }

        /**
         * 此方法只 上报消息最后一条id
         */
        @JvmStatic
        fun reportLastMessageId(
            list: List<ConversationBase>,
            presenter: ImChatModel,
            myUid: Long?
        ) {
            // Local messages and messages with id 0 are skipped. If none remain, nothing is
            // reported, and a null myUid is sent as 0.
            val last = list.lastOrNull { !it.isLocal && it.messageId != 0L }
            last?.also {
                ConversationReadHelper.markReadWithExtra(
                    presenter.chatParams.targetId,
                    1,
                    last.messageId,
                    myUid ?: 0L,
                    null
                )
            }
        }
    }

}
