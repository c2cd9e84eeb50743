/*
 * Handles a tap on a user inside a group of the online first-chat list. It builds chat params for
 * that user and posts a ChatCreatedEvent. Then it opens the chat if the user was already sent to,
 * sends the activity's remembered text-or-voice choice if there is one, or shows ChooseChatDialog,
 * whose pick is handled by OnlineFirstChatVoiceCallback.
 */
package app.chat.ui.callback

import app.event.EventPoster
import app.client.core.common.event.model.ChatCreatedEvent
import app.gift.wall.FirstChatAdapter
import app.im.dialog.ChooseChatDialog
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.activity.OnlineFirstChatActivity
import kotlin.jvm.internal.Ref

class OnlineFirstChatItemCallback(private val activity: OnlineFirstChatActivity) :
    FirstChatAdapter.FirstChatItemClickListener {

    override fun onChildClick(groupPosition: Int, childPosition: Int) {
        val itemModel = if (groupPosition < activity.list.size) activity.list[groupPosition] else null
        // Out-of-range group or child positions yield null here; the next statement requires a
        // non-null user.
        val user = if (childPosition < (itemModel?.user_infos?.size ?: 0)) itemModel?.user_infos?.get(childPosition) else null

        // The params sit in a Ref so the dialog callback reads the same holder that is filled
        // here.
        val params = Ref.ObjectRef<ChatComeParams>()
        params.element = ChatComeParams(
                user!!.uid, 1, user.nick.orEmpty(), user.portrait.orEmpty())

        // 触发事件
        val event = ChatCreatedEvent()
        event.peer_uid = user.uid
        event.createTime = itemModel?.created_at.toString()
        EventPoster.post(event)

        if (user.isSend) {
            // 进入聊天页
            activity.jumpService.jumpToChat(activity, params.element)
        } else {
            if (activity.choosedChatTextOrVoice != null) {
                // 发送信息
                activity.sendOnlineChat(activity.choosedChatTextOrVoice!!, params.element)
            } else {
                // 弹框
                val dialog = ChooseChatDialog(activity, activity.chatTextOrVoiceList)
                dialog.setListener(OnlineFirstChatVoiceCallback(activity, params))
                dialog.show()
            }
        }
    }
}
