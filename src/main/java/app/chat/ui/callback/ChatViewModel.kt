/*
 * Holds the state for sending chat messages. Each send posts an ImSendRequest event, attaches a
 * copy of the stored profile to the login user, and hands the content to chatCallback with
 * sendCallback as the listener. setMessageSender must run first: every send reaches chatCallback
 * through a safe call and does nothing while it is null. Results come back through
 * MessageSendCallback, which updates messageCache and the LiveData fields below.
 */
package app.chat.ui.callback

import androidx.lifecycle.MutableLiveData
import app.chat.callback.ChatSendCallback
import app.common.user.UserManager
import app.device.StringUtils
import app.event.EventPoster
import app.event.model.ImSendRequest
import app.guard.GuardedSetup
import app.im.entity.ConversationBase
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent

class ChatViewModel : GuardedSetup() {

    var chatCallback: ChatSendCallback? = null

    /**
     * MessageSendCallback posts 2 from onResult, 1 from onUpdate and 0 for any failure that is not
     * one of its two block codes.
     */
    var sendingLiveData = MutableLiveData<Pair<Int, ConversationBase>>() //0,失败，1成功，2正在发送
    /**
     * Gets Pair(1, message) only for error codes 2000001 and 2000005, after the message has been
     * flagged and saved.
     */
    var sentLiveData = MutableLiveData<Pair<Int, ConversationBase>>()
    /**
     * Passed as the yd_token extra only when non-empty; an empty token sends null extras instead.
     */
    var ydToken = ""

    val userProfileStore = UserManager.getInstance().user_info

    /**
     * Keyed by sequenceId, it holds a message from onResult until onUpdate removes it.
     */
    val messageCache = HashMap<Long, ConversationBase>()
    val refreshLiveData = MutableLiveData<Any>()
    var sendCallback: MessageSendCallback = MessageSendCallback(this)

    /** The sender the greetings go out with. */
    fun setMessageSender(sender: ChatSendCallback) {
        chatCallback = sender
    }

    fun sendTextMessage(text: TextContent, chatParams: ChatComeParams) {
        EventPoster.post(ImSendRequest().apply {
            // The event type is "1" for text here and "3" for audio in sendAudioMessage.
            type = "1"
            peer_uid = chatParams.targetId.toString()
        })
        val loginUserEntity = UserManager.getInstance().loginUserModel
        // The copy takes its portrait from the stored profile and then replaces the login user's
        // profile; if cloneModel returns null, that profile becomes null.
        var profile = GSProfile.cloneModel(userProfileStore.profile)
        if (profile != null) {
            profile.portrait = userProfileStore.profile?.portrait
        }
        loginUserEntity?.profile = profile
        val extraTokenParams = HashMap<String, String>()
        extraTokenParams["yd_token"] = ydToken
        // The extras map is built in both cases but only passed when the token is non-empty.
        if (StringUtils.isEmpty(ydToken)) {
            chatCallback?.sendText(text, null, loginUserEntity, chatParams, sendCallback)
        } else {
            chatCallback?.sendText(
                text,
                extraTokenParams,
                loginUserEntity,
                chatParams,
                sendCallback
            )
        }
    }

    fun sendAudioMessage(audioContent: AudioContent, chatParams: ChatComeParams) {
        EventPoster.post(ImSendRequest().apply {
            type = "3"
            peer_uid = chatParams.targetId.toString()
        })
        val loginUserEntity = UserManager.getInstance().loginUserModel
        var profile = GSProfile.cloneModel(userProfileStore.profile)
        if (profile != null) {
            profile.portrait = userProfileStore?.profile?.portrait
        }
        loginUserEntity?.profile = profile
        val extraTokenParams = HashMap<String, String>()
        extraTokenParams["yd_token"] = ydToken
        if (StringUtils.isEmpty(ydToken)) {
            chatCallback?.sendAudio(
                audioContent,
                null,
                loginUserEntity,
                chatParams,
                sendCallback
            )
        } else {
            chatCallback?.sendAudio(
                audioContent,
                extraTokenParams,
                loginUserEntity,
                chatParams,
                sendCallback
            )

        }
    }
}
