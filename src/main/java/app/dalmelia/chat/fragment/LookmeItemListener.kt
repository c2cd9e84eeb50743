/*
 * Turns taps on a record row into navigation: each callback reads the record at the tapped
 * position from the fragment's records list and passes the peer's details to the fragment's
 * jumpService.
 */
package app.dalmelia.chat.fragment

import app.gift.wall.RecordAdapter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams

class LookmeItemListener(private val fragment: LookmeListFragment) : RecordAdapter.OnRecordClickListener {
    override fun onAvatarClick(position: Int) {
        val recordItemModel = fragment.records[position]
        fragment.jumpService.jumpToProfile(recordItemModel.peer_info?.uid ?: 0L)
    }

    override fun onChatClick(position: Int) {
        val recordItemModel = fragment.records[position]
        // A missing peer_info still opens the chat, using uid 0 and an empty nick and portrait.
        val chatComeParams = ChatComeParams(
            recordItemModel.peer_info?.uid ?: 0L,
            1,
            recordItemModel.peer_info?.nick ?: "",
            recordItemModel.peer_info?.portrait ?: ""
        )
        val chatManager = fragment.jumpService
        val context = fragment.requireActivity()
        chatManager.jumpToChat(context, chatComeParams)
    }
}
