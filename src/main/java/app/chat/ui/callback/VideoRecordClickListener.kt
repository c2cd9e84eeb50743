/*
 * Reacts to taps and long presses on rows of the video record list. A tap opens a chat with the
 * row's peer through the activity's jump service. A long press marks video chat as available,
 * posts a RefreshEvent, and then passes the row's model to checkIsInvisible.
 */
package app.chat.ui.callback

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.activity.VideoRecordListActivity
import com.garnevio.xiangyue.repository.source.api.VideoRecordItemModel
import app.event.EventPoster
import app.event.model.RefreshEvent
import app.gift.wall.VideoRecordListAdapter
import app.videochat.state.VideoChatState

class VideoRecordClickListener(private val activity: VideoRecordListActivity) : VideoRecordListAdapter.VideoRecordItemListener {
    override fun onItemClick(position: Int) {
        val model = activity.list[position] as VideoRecordItemModel
        // If peer_info is missing, the uid falls back to 0 and the nickname and portrait fall back
        // to empty strings, rather than failing.
        val uid = model.peer_info?.uid?:0L
        val nickName = model.peer_info?.nick?:""
        val profileImg = model.peer_info?.portrait?:""
        val params = ChatComeParams(uid, 1, nickName, profileImg)
        VideoRecordListActivity.getJumpService(activity).startChat(activity, params)
    }

    override fun onItemLongClick(position: Int) {
        val model = activity.list[position] as VideoRecordItemModel
        VideoChatState.setAvailable(true)
        EventPoster.post(RefreshEvent())
        VideoRecordListActivity.checkIsInvisible(activity,model)
    }

}
