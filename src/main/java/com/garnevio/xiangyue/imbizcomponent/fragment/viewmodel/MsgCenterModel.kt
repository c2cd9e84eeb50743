/*
 * Loads the pinned conversations and the system conversation from the user API, fixes up their ids
 * and parsed last messages, and publishes them through LiveData. It also starts IM SDK
 * conversation-list and history queries, handing this model to their callbacks. In
 * getTopConversationList the request runs on the IO dispatcher and the LiveData updates happen
 * after it returns. Server errors and exceptions both end in errorLiveData. The two log helpers
 * print target ids for debugging.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import app.common.user.UserManager
import app.device.PrefStore
import app.device.ToastUtils
import chat.list.model.DraftChatModel
import app.chat.viewmodel.ConversationHistoryCallback
import com.garnevio.xiangyue.im.chat.viewmodel.ConversationListCallback
import app.im.paging.ConversationConverter
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.TopList
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import app.im.core.ImSdk
import im.sdk.core.api.conversation.request.ConversationListRequest
import m.a.x.f.message.MessageContent
import app.im.core.api.model.ConversationBase
import app.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject
import java.util.Collections
import java.util.regex.Pattern

/**
 * 消息中心模块
 */
class MsgCenterModel : GSBaseViewModel() {

    var conversationLiveData: MutableLiveData<Pair<Boolean, List<BaseImChatModel>>> = MutableLiveData()
    var conversationHistory: MutableLiveData<List<BaseImChatModel>> = MutableLiveData()

    private val userApi: GSUserApi by inject(GSUserApi::class.java)
    var topConversationListLiveData: MutableLiveData<List<BaseImChatModel>?> =MutableLiveData()
    var sysConversationLiveData: MutableLiveData<BaseImChatModel?> =MutableLiveData()
    var errorLiveData: MutableLiveData<String> =MutableLiveData()
    /**
     * Read once when the model is created, so a later change of the current user is not reflected
     * here.
     */
    var isMale=UserManager.getInstance().isMale()

    //获取置顶消息列表
    fun getTopConversationList() {
        launchUI({
            val listResponse = withContext(Dispatchers.IO) {
                // The key ends with the current uid, so each user sends their own stored value; an
                // absent entry sends the empty default.
                val key: String = PrefStore.PrefKeys.topKey  + UserManager.getInstance().uid;
                userApi.getTopList(PrefStore.getCommon().getString(key, ""))
            }
            // On success the pinned list and the system conversation are handled independently:
            // each is either published or replaced by its fallback.
            if (listResponse.isSuccess) {
                if (listResponse.data?.list != null) {
                    val top = listResponse.data as TopList

                    // The counter rises before assignment, so server order gives topTime 1, 2, 3
                    // to the first three items, fixed before the re-sort below.
                    var i = 0;
                    for (it in top.list!!) {
                        i++;
                        // Fallback only fills a zero targetId from a non-zero peer_id: targetId 0
                        // with peer_id 42 becomes 42, while both zero stays 0.
                        if (it.targetId == 0L) {
                            if (it.peer_id != 0L) {
                                it.targetId = it.peer_id
                            }
                        }
                        it.topTime = i;
                        // A null content string makes Gson return null, so lasMsgContent can be
                        // null here.
                        it.lasMsgContent = Gson().fromJson(it.last_msg?.content, MessageContent::class.java);
                    };

                    // Sorts newest updateTime first. Items with equal times keep their
                    // relative order.
                    Collections.sort(top.list!!,
                        Comparator<ConversationItemEntity> { o1, o2 ->
                            val value = o2.updateTime - o1.updateTime
                            // Example: o1.updateTime 100 and o2.updateTime 200 give value 100, so
                            // the result is 1 and o1 sorts after o2.
                            if (value > 0) 1 else if (value < 0) -1 else 0
                        })

                    val topMessageModels = ConversationConverter.toChatModels(top.list!!)
                    topConversationListLiveData.value = topMessageModels
                }else{
                    // With no list, the pinned LiveData still gets one entry: a DraftChatModel for
                    // the current uid with conversationType 2.
                    val list = ArrayList<BaseImChatModel>()
                    val draftChatModel = (DraftChatModel(UserManager.getInstance().uid.toString()))
                    draftChatModel.conversationType = (2)
                    list.add(0,draftChatModel)

                    topConversationListLiveData.value = list
                }

                if (listResponse.data?.systemConversation != null) {
                    val systemConversation = listResponse.data?.systemConversation!!

                    if (systemConversation.targetId == 0L) {
                        if (systemConversation.peer_id != 0L) {
                            systemConversation.targetId = systemConversation.peer_id
                        }
                    }

                    systemConversation.lasMsgContent = Gson().fromJson(systemConversation.last_msg?.content, MessageContent::class.java);
                    val topMessageList = mutableListOf<ConversationItemEntity>()
                    topMessageList.add(systemConversation)
                    val topMessageModels = ConversationConverter.toChatModels(topMessageList)
                    // Converting the one-item list and taking its last model yields the model for
                    // systemConversation.
                    val topMessageModel = topMessageModels[topMessageModels.lastIndex]
                    sysConversationLiveData.value = topMessageModel

                }else{
                    // Publishing null clears any system conversation shown from an earlier call.
                    sysConversationLiveData.value = null;
                }

            }else{
                // This path sets only errorLiveData and shows no toast, unlike the exception
                // handler below.
                errorLiveData.value = listResponse.error_msg
            }
        }, {
            // A message with any Latin letter, in either case, is replaced by a fixed
            // network-error text; one without Latin letters is shown as is, and a null message
            // stays null.
            val msg = it.message?.run {
                val pattern = Pattern.compile("(?i)[a-z]")
                val matcher = pattern.matcher(this)
                if (matcher.find()) {
                    "网络异常"
                } else this
            }
            ToastUtils.show(msg)
            errorLiveData.postValue( msg)
        })
    }

    /**
     * 获取消息列表
     */
    fun loadMore( ) {
        // Sends a request with no extra to the SDK history query, whose callback is given this
        // model.
        Logger2.logD("LRZ", "getConversationHistoryList begin")
        val request = ConversationListRequest()
        request.extra = null
        ImSdk.getInstance().getConversationHistoryList(
            request,
            ConversationItemEntity::class.java, ConversationHistoryCallback(this)
        )
    }

    /**
     * 处理会话
     */
    @Synchronized
    fun getConversationList( ) {
        // The lock is held only while building and sending the request, not while the callback
        // runs.
        Logger2.logD("LRZ", "getConversationList begin")

        val request = ConversationListRequest()
        request.extra = null
        ImSdk.getInstance().getConversationList(
            request,
            ConversationItemEntity::class.java, ConversationListCallback(this)
        )
    }


    /**
     * Null and empty lists both log "tag empty"; otherwise ids are joined with a trailing comma,
     * e.g. ids 5 and 7 give "tag:5,7,".
     */
    fun  printConversationLog( tag: String,messageList: List<BaseImChatModel>?) {
        if (messageList == null) {
            Logger2.logD("LRZ", "$tag empty")
            return
        }
        if (messageList.isEmpty()) {
            Logger2.logD("LRZ", "$tag empty")
            return
        }

        val stringBuilder = StringBuilder()
        stringBuilder.append("$tag:")
        messageList.forEach {
            stringBuilder.append(it.targetId).append(",")
        }
        Logger2.logD("LRZ", stringBuilder.toString())
    }

    /**
     * Same output format as printConversationLog, but for raw SDK ConversationBase items.
     */
    fun printConversationDealLog(tag: String, messageList: List<ConversationBase<*, *>>?) {
        if (messageList == null) {
            Logger2.logD("LRZ", "$tag empty")
            return
        }
        if (messageList.isEmpty()) {
            Logger2.logD("LRZ", "$tag empty")
            return
        }

        val stringBuilder = StringBuilder()
        stringBuilder.append("$tag:")
        messageList.forEach {
            stringBuilder.append(it.targetId).append(",")
        }
        Logger2.logD("LRZ", stringBuilder.toString())
    }
}
