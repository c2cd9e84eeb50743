/*
 * Shows groups of online users to greet, and lets the user send one of their saved text or voice
 * greetings to a user. A pull-to-refresh runs refresh, which starts three separate
 * lifecycle-scoped coroutines: one reloads the groups into list, one runs the token handler and
 * query, and one rebuilds the greeting choices in commonList. Sends go through the view model;
 * both its sent and sending LiveData feed dealSendState, which acts only on state 1. EventBus is
 * registered in initActivity and unregistered in onDestroy, and while registered handleEventBus
 * turns authentication and bind-phone tags into dialogs.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import d.app.core.base.utils.AppContext
import com.garnevio.xiangyue.commoncomponent.db.OnlineChat
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase
import app.ui.dialog.RmTipsDialog
import app.ui.dialog.TipsDialog
import app.event.EventPoster
import com.garnevio.xiangyue.commoncomponent.message.event.PeerEvent
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import app.chat.ui.callback.OnlineFirstChatItemCallback
import app.rx.view.RxViews
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.adapter.OnlineFirstChatAdapter
import app.im.entity.ConversationBase as ChatMessageItemEntity
import app.chat.send.BoundPhoneChatMessageSender
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import app.login.fenronia.PhoneInfoProvider
import app.device.StringUtils
import app.device.ToastUtils
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.repository.source.api.ChatTextOrVoice
import com.garnevio.xiangyue.repository.source.api.FirstChatItemModel
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import kotlinx.android.synthetic.main.activity_online_first_chat.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent

@Route(path = "/im/onlie_first_chat")
class OnlineFirstChatActivity : BaseMvvmActivity<OnlineFirstChatModel>() {
    companion object {
        /** The jump service and the view model, as the screen's handlers (the bind phone, the token) reach them. */
        fun getJumpServiceOf(activity: OnlineFirstChatActivity): SGJumpService = activity.jumpService

        fun getViewModelOf(activity: OnlineFirstChatActivity): OnlineFirstChatModel = activity.viewModel
    }

    private lateinit var onlineFirstChatAdapter: OnlineFirstChatAdapter
    var choosedChatTextOrVoice: ChatTextOrVoice? = null
    val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    /**
     * This is the same list object given to the adapter in initView, so getData and dealSendState
     * change it in place and then notify; assigning a new list here would leave the adapter
     * showing the old one.
     */
    var list: MutableList<FirstChatItemModel> = ArrayList()
    private val commonList = mutableListOf<ChatTextOrVoice>()
    /**
     * Returns commonList itself as a read-only view, so callers see each later rebuild by
     * getCommonMsg without holding a mutable reference.
     */
    val chatTextOrVoiceList: List<ChatTextOrVoice> get() = commonList
    val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
    /**
     * A ViewStub can be inflated only once, so the lazy delegate inflates it on first access and
     * reuses the inflated view afterwards; getData reaches it on every load, in both branches.
     */
    private val emptyView: View by lazy {
        findViewById<ViewStub>(R.id.viewStub).inflate()
    }

    override fun getLayoutId(): Int = R.layout.activity_online_first_chat

    override fun createViewModel(): Class<OnlineFirstChatModel> = OnlineFirstChatModel::class.java

    private fun getData() {
        // Nested scrolling stays off while the request runs and is switched back on at the end,
        // whatever the response code.
        smart.setNestedScrollingEnabled(false)
        // The handler only prints the exception, so a failure in either fetch skips every later
        // step in this block, including finishing the refresh indicator.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val rspOnlineFirstChatEntity = withContext(Dispatchers.IO) {
                fetchOnlineFirstChat(this@OnlineFirstChatActivity)
            }
            // Only code 0 replaces the list; any other code leaves the previous groups in place
            // and the title and empty view below are updated from them.
            if (rspOnlineFirstChatEntity.dm_error == 0) {
                val second = withContext(Dispatchers.IO) {
                    markSentUsers(rspOnlineFirstChatEntity)
                }
                list.clear()
                // A null result from markSentUsers leaves the list cleared, so the empty view is
                // shown.
                if (second != null) {
                    second.list?.let {
                        list.addAll(it)
                    }
                }
                onlineFirstChatAdapter.notifyDataSetChanged()
                smart.setNoMoreData(false)
                EventBus.getDefault()
                    .post(GSEventBusBean("clear_online_notice_red", ""))
            }
            smart.setNestedScrollingEnabled(true)
            if (list.size == 0) {
                emptyView.visibility = View.VISIBLE
                tv_online_title.visibility = View.GONE
            } else {
                // The header text comes from the first group only; for example, with three groups
                // it shows list[0].title.
                tv_online_title.text = list[0].title
                tv_online_title.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
            if (smart.isRefreshing) {
                smart.finishRefresh()
            }
            if (smart.isLoading) {
                smart.finishLoadMore()
            }
        }
    }

    private fun queryWYToken() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            // The handler runs on the activity's coroutine scope first; the token query that
            // follows runs on IO and its result is not used here.
            QueryWyTokenHandler(this@OnlineFirstChatActivity).invoke(this)
            withContext(Dispatchers.IO) {
                userApi.queryWYToken()
            }
        }
    }

    /**
     * The three loads run in independent coroutines, so they may finish in any order and none
     * waits for another.
     */
    private fun refresh() {
        getData()
        queryWYToken()
        getCommonMsg()
    }

    override fun initActivity() {
        // EventBus requires at least one @Subscribe method on this class, which handleEventBus
        // provides.
        EventBus.getDefault().register(this)
        layout_title.findViewById<TextView>(R.id.include_tv_title).text = getString(R.string.online_notification)
        initView()
    }

    override fun subscribe() {
        // Both LiveData carry a state and conversation pair; dealSendState ignores every state
        // other than 1, so the same handler can serve both.
        viewModel.sentLiveData.observe(this) {
            dealSendState(it)
        }

        viewModel.sendingLiveData.observe(this) {
            dealSendState(it)
        }
    }

    private fun initView() {
        viewModel.setMessageSender(BoundPhoneChatMessageSender())
        rv_video_record.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before autoRefresh, because getData ends by notifying it.
        onlineFirstChatAdapter = OnlineFirstChatAdapter(this, list)
        rv_video_record.adapter = onlineFirstChatAdapter
        smart.autoRefresh()
        smart.setOnRefreshListener {
            refresh()
        }
        smart.setEnableLoadMore(false)
        onlineFirstChatAdapter.clickListener = OnlineFirstChatItemCallback(this)
        RxViews.clicks(layout_title.findViewById<View>(R.id.include_iv_back)).subscribe {
            super.onBackPressed()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBus(eventBus: GSEventBusBean) {
        // Tags other than these two are ignored.
        when (eventBus.tag) {
            "NEED_AUTHENTICATION" -> {
                TipsDialog.showDialog(this, getString(R.string.please_complete_authentication), { dialog ->
                    jumpService.jumpToAuthentication(this, false, null)

                })
            }
            "NEED_BIND_PHONE" -> {
                RmTipsDialog.showDialog(this,
                        content = getString(R.string.please_bind_phone),
                        cancelText = AppContext.getString(R.string.dialog_cancel),
                        onCancel = { dialog ->
                    dialog.dismiss()
                }, confirmText = "去绑定") { dialog ->
                    dialog.dismiss()
                    // The phone-info flow is collected in lifecycleScope, so it is cancelled when
                    // the activity is destroyed; errors go to the error handler and each emitted
                    // value to the phone handler.
                    PhoneInfoProvider.fetchPhoneInfo()
                        .catch { HandleEventBusErrorHandler(this@OnlineFirstChatActivity).invoke(this, it) }
                        .onEach { HandleEventBusPhoneHandler(this@OnlineFirstChatActivity).invoke(it) }
                        .launchIn(lifecycleScope)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun dealSendState(pair: Pair<Int, ChatMessageItemEntity>) {
        // State 1 is the only case handled: it shows a toast, posts the finished tag, records the
        // peer, marks them as sent and posts a PeerEvent.
        if (pair.first == 1) {
            ToastUtils.show("招呼已发送")
            EventBus.getDefault().post(GSEventBusBean("online_notice_finished", ""))
            // The DAO may be null, and then the insert is skipped; the row stores the peer uid,
            // the current time in milliseconds and the owner uid, all as strings.
            val onlineChatDao = RomanAppDatabase.getInstance().onlineChatDao()
            OnlineChat().apply {
                uid = pair.second.targetId.toString()
                time = System.currentTimeMillis().toString()
                ownerId = UserManager.ins().uid.toString()
            }.let { onlineChatDao?.insert(it) }
            // Every group is scanned, so a user who appears in several groups is flagged as sent
            // in each of them.
            list.forEach {
                it?.user_infos?.forEach { user ->
                    if (user.uid == pair.second.targetId) {
                        user.send = true
                    }
                }
            }
            onlineFirstChatAdapter.notifyDataSetChanged()
            EventPoster.post(PeerEvent().apply {
                peer_uid = pair.second.targetId
            })
        }
    }

    fun sendOnlineChat(chatTextOrVoice: ChatTextOrVoice, chatComeParams: ChatComeParams) {
        // Text is checked first, so an entry that holds both text and voice is sent as text; an
        // entry with neither sends nothing.
        if (chatTextOrVoice.text != null) {
            viewModel.sendTextMessage(
                TextContent().apply {
                    guard = false
                    content = chatTextOrVoice.text!!.content
                    setCommon(true)
                    peerBlack = false
                    commonId = chatTextOrVoice.text!!.id
                },chatComeParams
            )
        } else if (chatTextOrVoice.voice != null) {
            viewModel.sendAudioMessage(
                AudioContent().apply {
                    audioUrl = chatTextOrVoice.voice!!.url
                    audioFile = ""
                    // The voice length is passed as its string form, for example a time of 8
                    // becomes "8".
                    duration = chatTextOrVoice.voice!!.time.toString()
                    guard = false
                    audio_text = chatTextOrVoice.voice?.voice_text
                    peerBlack = false
                    commonId = chatTextOrVoice.voice!!.id
                    setCommon(true)
                }, chatComeParams
            )
        }
    }

    /**
     * The text list and the voice list are fetched one after the other on IO, then combined by
     * result: both succeed, only text, only voice, or neither. Text entries are kept only when
     * their status is 2. Only the branch where both succeed sorts the entries; the single-source
     * branches keep the order the server returned.
     */
    private fun getCommonMsg() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val wordsText = withContext(Dispatchers.IO) {
                fetchChatTextList(this@OnlineFirstChatActivity)
            }
            val voiceList = withContext(Dispatchers.IO) {
                fetchChatVoiceList(this@OnlineFirstChatActivity)
            }

            if (wordsText.isSuccess && voiceList.isSuccess) {
                // let runs even when data is null, so commonList is still cleared and still
                // receives the voice cards and the leading entry.
                wordsText.data.let {
                    commonList.clear()
                    it?.textList?.forEach { text ->
                        if (text.status == 2) {
                            commonList.add(ChatTextOrVoice(text, null, text.created_at))
                        }
                    }
                    voiceList.data?.apply {
                        cardList?.forEachIndexed { index, voice ->
                            if (StringUtils.isEmpty(voice.remark)) {
                                // The default label uses the card's 1-based position after a
                                // literal "0": the third card becomes "…03", but the tenth becomes
                                // "…010".
                                voice.remark = "搭讪语音0" + (index + 1)
                            }
                            commonList.add(ChatTextOrVoice(null, voice, voice.created_at))
                        }
                    }
                    // newest first
                    commonList.sortWith { o1, o2 ->
                        val compareTo = formatStr(o1.created_at).compareTo(formatStr(o2.created_at))
                        // The comparison result is reversed so that a larger string comes first.
                        if (compareTo > 0) {
                            -1
                        } else if (compareTo < 0) {
                            1
                        } else {
                            0
                        }
                    }
                    // leading entry for adding a new greeting
                    commonList.add(0, ChatTextOrVoice(ChatText(0L, "添加打招呼", 2, ""), null, ""))
                }
            } else if (wordsText.isSuccess) {
                wordsText.data?.run {
                    commonList.clear()
                    textList?.forEach {
                        if (it.status == 2) {
                            commonList.add(ChatTextOrVoice(it, null, it.created_at))
                        }
                    }
                    // In the text-only branch, nothing is added when data is null, and commonList
                    // keeps its previous contents.
                    commonList.add(0, ChatTextOrVoice(ChatText(0L, "添加打招呼", 2, ""), null, ""))
                }
            } else if (voiceList.isSuccess) {
                // This branch clears before checking data, so a null voice payload leaves only the
                // leading entry.
                commonList.clear()
                voiceList.data?.run {
                    cardList?.forEachIndexed { index, voice ->
                        if (StringUtils.isEmpty(voice.remark)) {
                            voice.remark = "搭讪语音0" + (index + 1)
                        }
                        commonList.add(ChatTextOrVoice(null, voice, voice.created_at))
                    }
                }
                commonList.add(0, ChatTextOrVoice(ChatText(0L, "添加打招呼", 2, ""), null, ""))
            } else {
                // The message comes from the text result only; when it is null, the local fallback
                // string is shown instead.
                val errMsg = wordsText.error_msg ?: (resources.getString(R.string.fail_to_get_common_words))
                ToastUtils.show(errMsg)
            }
        }
    }

    /**
     * Maps null and empty strings to "" so that the sort comparator never dereferences null.
     */
    private fun formatStr(content: String?): String {
        return if (!StringUtils.isEmpty(content)) {
            content!!
        } else {
            ""
        }
    }

}
