/*
 * Accepts an incoming call like the plain answer action, but also hides the invitation view before
 * sending the answer request.
 */
package com.garnevio.xiangyue.videochat.chat

import app.event.EventPoster
import com.garnevio.xiangyue.common.event.model.AnswerCallEvent
import app.common.user.UserManager
import com.garnevio.xiangyue.videochat.chat.model.RqAnswerCallParams

/*
 * 接受邀请
 */
internal class AnswerCallAndHideAction(private val activity: MixVideoChatActivity) : () -> Unit {
    override fun invoke() { //接受邀请

        activity.setAnswered(true)
        val event = AnswerCallEvent()
        event.answer = "1"
        EventPoster.post(event)
        // Hiding runs after the event is posted, and null chat params still send a request with
        // peer id 0 and an empty call id.
        activity.hideInvitation()
        //接受通话业务
        activity.getCallViewModel().answerCall(
            RqAnswerCallParams(
                UserManager.currentUser().uid,
                activity.chatParams?.peerId ?: 0L,
                activity.chatParams?.callId ?: "",
                1,
                ""
            )
        )
    }
}
