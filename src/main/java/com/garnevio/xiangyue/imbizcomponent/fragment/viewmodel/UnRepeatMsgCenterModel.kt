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

    /**
     * The first page comes in parts, each set here as it comes, in no fixed order: the stored page, the server's first
     * page and, while the stored page is short, the older conversations that the store lacked (often none). Its value
     * is the union of one load's parts: a later part's row replaces the same peer's, newest first.
     */
    class FirstPageLiveData : MutableLiveData<List<BaseImChatModel>>() {
        /** The rows of the load under way; null when a new load starts. */
        var rows: List<BaseImChatModel>? = null

        override fun setValue(value: List<BaseImChatModel>?) {
            val part = value.orEmpty()
            rows = (part + rows.orEmpty().filter { row -> part.none { it.targetId == row.targetId } })
                .sortedByDescending { it.time }
            super.setValue(rows)
        }
    }

    var conversationHistory: FirstPageLiveData = FirstPageLiveData()

    private val loadMore = PageLiveData<Pair<Boolean, List<BaseImChatModel>>>()

    fun loadMoreResult(): PageLiveData<Pair<Boolean, List<BaseImChatModel>>> = loadMore

    /** The first page's rows, as UnRepeatListFragment observes them. */
    val firstPageLiveData: MutableLiveData<List<BaseImChatModel>> get() = conversationHistory

    /** Each further page with whether more follow. */
    val conversationsLiveData: MutableLiveData<Pair<Boolean, List<BaseImChatModel>>> get() = loadMore

    /** The first page of conversations. */
    fun loadConversations() {
        conversationHistory.rows = null
        ImSdk.getInstance().getConversationList(ConversationListRequest(), ConversationItemEntity::class.java,
            UnRepeatConversationCallback(this))
    }

    /** The page after those loaded. */
    fun loadMore() {
        ImSdk.getInstance().getConversationHistoryList(ConversationListRequest(), ConversationItemEntity::class.java,
            LoadMoreCallback(this))
    }
}
