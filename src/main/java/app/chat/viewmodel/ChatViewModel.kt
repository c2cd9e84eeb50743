/*
 * Holds the state for one chat: the portraits, the route params, two LiveData streams and a cache
 * of messages keyed by sequenceId. chatParams must be assigned before either method is called,
 * because reading an unset lateinit throws. Both methods build the same ConversationKey from
 * chatParams. fetchMessages hands results to MessageSyncCallback, which fills newMessageData.
 * loadMessages hands results to ChatMessageCallback, which fills historyMessageData. Both
 * callbacks write into messageCache.
 */
package app.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ui.adapter.model.BaseRecyclerModel
import app.guard.GuardedSetup
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.entity.ChatMessage
import app.finance.FinanceApi
import app.finance.GSUserApi
import app.im.core.ImSdk
import app.message.model.ConversationKey
import org.koin.java.KoinJavaComponent

class ChatViewModel : GuardedSetup() {

    /**
     * Resolved from Koin lazily, on first access.
     */
    private val chatRepository by KoinJavaComponent.inject<FinanceApi>(FinanceApi::class.java)

    private val paypointRepository by KoinJavaComponent.inject<GSUserApi>(GSUserApi::class.java)

    /**
     * ChatMessageCallback copies selfPortrait onto own messages and peerPortrait onto other
     * messages, but peerPortrait only when it is non-empty.
     */
    var selfPortrait: String? = null
    var peerPortrait: String? = null

    lateinit var chatParams: ChatComeParams

    /**
     * 当前会话有序消息变化
     */
    var newMessageData =
        MutableLiveData<Pair<List<BaseRecyclerModel>, Boolean>>()

    /**
     * 保存历史记录消息
     */
    var historyMessageData = MutableLiveData<Pair<List<BaseRecyclerModel>, Boolean>>()

    /**
     * message cache
     */
    val messageCache = HashMap<Long, ChatMessage>() // key  message sequenceId(有序消息序列值)


    /**
     * subscribe chat message change
     */
    fun subscribeMessages() {
        val key = ConversationKey()
        key.targetId = chatParams.targetId
        key.conversationType = chatParams.conversationType
        key.extra = null
        ImSdk.getInstance().fetchMessages(key, ChatMessage::class.java, MessageSyncCallback(this))
    }

    /**
     * 结果交给 ChatMessageCallback 写入历史消息
     */
    fun unsubscribeMessages() {
        val key = ConversationKey()
        key.targetId = chatParams.targetId
        key.conversationType = chatParams.conversationType
        key.extra = null
        ImSdk.getInstance().loadMessages(key, ChatMessage::class.java, ChatMessageCallback(this))
    }
}
