/*
 * Handles taps on a record list row. Both handlers read the LookmeRecordItemModel at the tapped
 * position from activity.list, then either open the peer's detail page or open a chat with the
 * peer's uid, nick and portrait. Missing peer data falls back to uid 0 and empty strings.
 */
package app.chat.ui.callback

import app.gift.wall.RecordAdapter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.activity.LookmeListActivity
import com.garnevio.xiangyue.repository.source.api.LookmeRecordItemModel

class LookmeItemCallback(private val activity: LookmeListActivity) : RecordAdapter.OnRecordClickListener {

    override fun onAvatarClick(position: Int) {
        val lookmeModel = activity.list[position] as LookmeRecordItemModel
        activity.jumpService.jumpToUserDetail(lookmeModel.peer_info?.uid ?: 0L)
    }

    override fun onChatClick(position: Int) {
        val lookmeModel = activity.list[position] as LookmeRecordItemModel
        // 聊天
        val chatParams = ChatComeParams(
                lookmeModel.peer_info?.uid ?: 0L, 1,
                lookmeModel.peer_info?.nick?:"", lookmeModel.peer_info?.portrait?:"")
        activity.jumpService.jumpToChat(activity, chatParams)
    }
}
