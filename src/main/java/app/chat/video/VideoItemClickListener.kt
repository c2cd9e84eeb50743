/*
 * Click listener for the video adapter that copies every video of the activity into router
 * parameters and opens the video list at the tapped position.
 */
package app.chat.video

import android.view.View
import app.chat.voice.adapter.ChatVideoAdapter
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.torvaria.view.chat.view.video.GSUserChatVideoAcitivity

class VideoItemClickListener(private val activity: GSUserChatVideoAcitivity) : ChatVideoAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        val listsParams = ArrayList<ChatVideoParams>()
        // The list is rebuilt on each click in the activity's list order, so position indexes the
        // same entry.
        activity.getVideoList().forEach {
            listsParams.add(ChatVideoParams(it.id, it.url, it.stat, it.buss_type))
        }
        GSUserChatVideoAcitivity.getRouter(activity).openVideoList(activity,listsParams,position);
    }
}
