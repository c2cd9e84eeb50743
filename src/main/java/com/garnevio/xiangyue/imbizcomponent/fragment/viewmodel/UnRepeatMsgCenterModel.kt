package com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import app.chat.viewmodel.LoadMoreCallback
import app.chat.viewmodel.UnRepeatConversationCallback
import app.im.core.ImSdk
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import im.sdk.core.api.conversation.request.ConversationListRequest

/**
 * The un-repeat list's model: its first page of conversations (conversationHistory, the rows of
 * UnRepeatConversationCallback) and each further page with whether more follow (loadMoreResult, LoadMoreCallback's).
 */
class UnRepeatMsgCenterModel : GSBaseViewModel() {

    /** A LiveData set from any thread by post, as LoadMoreCallback sets it. */
    class PageLiveData<T> : MutableLiveData<T>() {
        fun post(value: T) = postValue(value)
    }

    var conversationHistory: MutableLiveData<List<BaseImChatModel>> = MutableLiveData()

    private val loadMore = PageLiveData<Pair<Boolean, List<BaseImChatModel>>>()

    fun loadMoreResult(): PageLiveData<Pair<Boolean, List<BaseImChatModel>>> = loadMore

    /** The first page's rows, as UnRepeatListFragment observes them. */
    val firstPageLiveData: MutableLiveData<List<BaseImChatModel>> get() = conversationHistory

    /** Each further page with whether more follow. */
    val conversationsLiveData: MutableLiveData<Pair<Boolean, List<BaseImChatModel>>> get() = loadMore

    /** The first page of conversations. */
    fun loadConversations() {
        ImSdk.getInstance().getConversationList(ConversationListRequest(), ConversationItemEntity::class.java,
            UnRepeatConversationCallback(this))
    }

    /** The page after those loaded. */
    fun loadMore() {
        ImSdk.getInstance().getConversationHistoryList(ConversationListRequest(), ConversationItemEntity::class.java,
            LoadMoreCallback(this))
    }
}
