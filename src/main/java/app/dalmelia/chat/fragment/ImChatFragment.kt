package app.dalmelia.chat.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.callback.ChatSendCallback
import app.chat.list.adapter.ImChatAdapter
import app.chat.viewmodel.ImChatModel
import app.common.user.UserManager
import app.device.ToastUtils
import app.finance.GSUserApi
import app.finance.GiftApi
import app.im.core.ImSdk
import app.im.entity.ConversationBase
import app.im.paging.ConversationReadHelper
import app.ui.adapter.model.BaseRecyclerModel
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ImgContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton
import com.garnevio.xiangyue.imbizcomponent.view.MsgRecyclerView
import com.garnevio.xiangyue.imbizcomponent.view.UserCardWidget
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m.a.x.f.message.ImageContent
import m.a.x.f.message.MessageContent
import org.koin.java.KoinJavaComponent

/**
 * The chat screen's page (`/im/chat`, hosted by ImChatActivity): the peer's card, the messages of the conversation and
 * the input bar (text, voice, pictures, gifts). Missing from the first commit; written from its callers in this
 * package (the send, card, gift, keyboard and upload callbacks), its subclasses ChatComeDialogProvider (one-to-one)
 * and ChatDialogProvider, and its view model ImChatModel, which loads the conversation and sends through
 * [createSendCallback].
 */
abstract class ImChatFragment : Fragment() {

    companion object {
        const val CHAT_PARAMS_KEY = "chat_params"

        @JvmStatic
        fun getMessageCount(fragment: ImChatFragment): Int = fragment.adapter.itemCount

        @JvmStatic
        fun getAdapter(fragment: ImChatFragment): ImChatAdapter = fragment.adapter

        @JvmStatic
        fun setDisposable(fragment: ImChatFragment, disposable: Disposable) {
            fragment.tipsDisposable?.dispose()
            fragment.tipsDisposable = disposable
        }

        @JvmStatic
        fun getRecordPath(fragment: ImChatFragment): String = fragment.recordPath

        /** The recorded voice is uploaded: it is sent as an audio message with its URL and length. */
        @JvmStatic
        fun setVoiceUrl(fragment: ImChatFragment, url: String?) {
            val content = AudioContent()
            content.audioUrl = url
            content.audioFile = fragment.recordPath
            content.duration = fragment.recordSeconds.toInt().toString()
            fragment.viewModel.sendAudioMessage(content)
        }

        /** Marks the conversation read up to the newest message that the server holds. */
        @JvmStatic
        fun reportReadReceipt(list: List<*>, index: Long?) {
            val last = list.filterIsInstance<ConversationBase>().lastOrNull { !it.isLocal && it.messageId != 0L } ?: return
            ConversationReadHelper.markReadWithExtra(last.targetId, 1, last.messageId, index ?: 0L, null)
        }
    }

    lateinit var chatParams: ChatComeParams
    lateinit var adapter: ImChatAdapter
    val viewModel: ImChatModel by lazy { ViewModelProvider(this).get(ImChatModel::class.java) }
    val jumpService: SGJumpService by lazy { KoinJavaComponent.get(SGJumpService::class.java) }
    val gsUserApi: GSUserApi by lazy { KoinJavaComponent.get(GSUserApi::class.java) }
    private val gifts: GiftApi by lazy { KoinJavaComponent.get(GiftApi::class.java) }
    val messageSender = MessageSender()
    val targetInfo: ChatComeParams get() = chatParams
    var sourceId: Int = 0
    var giftCount: Long? = null
    var giftWallType: Int = 0
    var imDelayTimeRange: List<Long> = emptyList()
    var isCardVisible = false
    var count = 0
    private var peerInfo: GSUserInfo? = null
    private var peerHeadFrame: String? = null
    private var peerBlack = false
    private var shielded = false
    private var animationPlaying = false
    private var blacklistDialog: Dialog? = null
    private var tipsDisposable: Disposable? = null
    private var recordPath = ""
    private var recordSeconds = 0f
    private var dataLoaded = false

    /** The sender of this kind of conversation (one-to-one or group). */
    open fun createSendCallback(): ChatSendCallback = throw IllegalStateException("no sender for this chat")

    abstract fun createDialog(params: ChatComeParams): Dialog

    open fun getPageType(): Int = showGuideImg()

    open fun showGuideImg(): Int = 1

    open fun onClose() {}

    open fun showEmpty(isEmpty: Boolean) {
        view?.findViewById<View>(R.id.tv_empty)?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    fun getHostContext(): Context = requireContext()

    fun cb(): Context = requireContext()

    fun pa(): View? = view

    fun contextOrNull(): Context? = context

    fun getRootView(): View? = view

    val contentView: View? get() = view

    val inputView: View? get() = view?.findViewById(R.id.inputView)

    fun getUserInfo(): GSUserInfo? = peerInfo

    fun userApi(): GSUserApi = gsUserApi

    fun getUserApi(): GSUserApi = gsUserApi

    fun getGiftApi(): GiftApi = gifts

    fun ydTokenHolder(): YdTokenHolder = YdTokenHolder()

    inner class YdTokenHolder {
        fun setYdToken(token: String) {
            viewModel.ydToken = token
        }
    }

    /** Sends a content the page built itself (a common picture). */
    inner class MessageSender {
        fun sendMessage(content: MessageContent) {
            when (content) {
                is ImageContent -> viewModel.sendImageMessage(content)
                is TextContent -> viewModel.sendTextMessage(content)
                is AudioContent -> viewModel.sendAudioMessage(content)
                else -> viewModel.sendImageUrl(content.content ?: return)
            }
        }
    }

    /** The frame around the user's own avatar in the rows (the profile's portrait_bg), "" for none. */
    fun getChatTitle(): String = UserManager.getInstance().getUser().profile?.portrait_bg ?: ""

    /** The frame around the peer's avatar in the rows, as the card loaded it, "" for none. */
    fun getChatSubtitle(): String = peerHeadFrame ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = arguments?.getSerializable(CHAT_PARAMS_KEY) as? ChatComeParams
        if (params == null) {
            activity?.finish()
            return
        }
        chatParams = params
        adapter = ImChatAdapter(params.conversationType)
        adapter.uid = params.targetId
        adapter.nick = params.name
        adapter.otherNewPortrait = params.portrait
        viewModel.chatParams = params
        viewModel.messageSender = createSendCallback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_im_chat_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!this::chatParams.isInitialized) return
        view.findViewById<TextView>(R.id.chatTitle).text = chatParams.name
        view.findViewById<View>(R.id.iv_back).setOnClickListener(BackClickListener(this))
        val list = view.findViewById<MsgRecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        view.findViewById<View>(R.id.tv_send).setOnClickListener(SendMessageClickListener(this))
        view.findViewById<AudioRecorderButton>(R.id.voice_input_button).setAudioFinishRecorderListener { seconds, filePath ->
            recordSeconds = seconds
            recordPath = filePath
            setVoiceUrl(this, null)
        }
        view.findViewById<View>(R.id.iv_voice).setOnClickListener { toggleVoiceInput() }
        view.findViewById<UserCardWidget>(R.id.userCard).init(chatParams.targetId, UserCardCallback(this))
        viewModel.messageHistory.observe(viewLifecycleOwner) { pair -> onFirstScreen(pair.first) }
        viewModel.friendStatus.observe(viewLifecycleOwner) { pair -> onSendStatus(pair.first, pair.second) }
        viewModel.relationStatus.observe(viewLifecycleOwner) { pair -> onSendStatus(0, pair.second) }
        viewModel.syncConversation()
        // the anti-cheat token goes with each message sent; it is uploaded now and renewed after 5 minutes
        FetchWyTokenBlock(this)()
        lifecycleScope.launch {
            delay(5 * 60 * 1000L)
            RefreshWyTokenBlock(this@ImChatFragment)()
        }
    }

    private fun toggleVoiceInput() {
        val voice = view?.findViewById<View>(R.id.voice_input_button) ?: return
        val input = view?.findViewById<View>(R.id.chat_input_et) ?: return
        val toVoice = voice.visibility != View.VISIBLE
        voice.visibility = if (toVoice) View.VISIBLE else View.GONE
        input.visibility = if (toVoice) View.GONE else View.VISIBLE
    }

    private fun onFirstScreen(list: List<BaseRecyclerModel>) {
        dataLoaded = true
        adapter.setItems(list)
        showEmpty(list.isEmpty())
        scrollToLast()
    }

    /** 2: accepted and shown as sending; 1: the server took it; 0: it failed. */
    private fun onSendStatus(status: Int, message: ConversationBase) {
        when (status) {
            2 -> adapter.insertLocalMessage(message)
            1 -> adapter.onSendSuccess(message)
            else -> adapter.onSendFailed(message.sequenceId)
        }
        showEmpty(adapter.itemCount == 0)
        scrollToLast()
    }

    private fun scrollToLast() {
        if (adapter.itemCount > 0) {
            view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.m(adapter.itemCount - 1)
        }
    }

    fun isDataLoaded(): Boolean = dataLoaded

    fun sendText(text: String) {
        val content = TextContent()
        content.content = text
        content.setPeerBlack(peerBlack)
        viewModel.sendTextMessage(content)
    }

    fun sendChatPic(url: String?, id: Long?) {
        val content = ImgContent()
        content.content = url
        content.isCommon = true
        content.commonId = id
        messageSender.sendMessage(content)
    }

    fun onChatTextReceived(text: ChatText) {
        val content = TextContent()
        content.content = text.content
        content.isCommon = true
        content.commonId = text.id
        viewModel.sendTextMessage(content)
    }

    fun refreshChatList() {
        viewModel.syncConversation()
    }

    fun isPeerBlack(): Boolean = peerBlack

    fun onAnimationEnd(position: Int) {
        animationPlaying = false
    }

    fun setAnimationPlaying(playing: Boolean) {
        animationPlaying = playing
    }

    fun onLoadError() {
        ToastUtils.show(getString(R.string.system_error))
    }

    fun updateCount(count: Int) {
        this.count = count
    }

    fun showNotLoggedIn() {
        showEmpty(true)
    }

    fun bindUserInfo(userInfo: GSUserInfo) {
        peerInfo = userInfo
        viewModel.portrait = UserManager.getInstance().getUser().profile?.portrait
    }

    fun closeCard() {
        isCardVisible = false
        view?.findViewById<View>(R.id.userCard)?.visibility = View.GONE
    }

    fun setBlocked(blocked: Boolean) {
        peerBlack = blocked
    }

    fun setIntimacyNum(num: Long) {
        view?.findViewById<TextView>(R.id.tv_intimacy)?.text = num.toString()
    }

    fun setShielded(shielded: Boolean) {
        this.shielded = shielded
    }

    fun setBlacklistDialog(dialog: Dialog?) {
        blacklistDialog = dialog
    }

    fun showDefaultContent() {
        view?.findViewById<View>(R.id.ll_bottom)?.visibility = View.VISIBLE
    }

    fun hideBlockTip() {
        blacklistDialog?.dismiss()
        blacklistDialog = null
    }

    fun updateBackground(portraitBg: String?) {
        peerHeadFrame = portraitBg
    }

    fun setUserCardInvisible(targetId: Long, invisible: Boolean) {
        lifecycleScope.launch { SetHideToCurrentCoroutine(invisible, this@ImChatFragment, targetId)() }
    }

    fun onGiftsLoaded(gift: GSGiftAPIModel.GiftsResponse?) {
        gift ?: return
        lifecycleScope.launch(ErrorToastHandler2(this@ImChatFragment)) {
            val result = SendGiftResultCoroutine(this@ImChatFragment, gift)()
            if (result.dm_error != 0) ToastUtils.show(result.error_msg ?: "")
        }
    }

    fun loadGiftWall() {
        lifecycleScope.launch(PageExceptionHandler(this@ImChatFragment)) { queryFirstGiftWallResult(this@ImChatFragment) }
    }

    fun onSelectionChanged(index: Int) {
        giftCount = (index + 1).toLong()
    }

    /** The peer was reported already: the action menu's report item takes the report back. */
    fun reportUser() {
        lifecycleScope.launch(ErrorToastHandler2(this@ImChatFragment)) {
            val result = RemoveReportCoroutine(this@ImChatFragment, chatParams.targetId)()
            ToastUtils.show(result.error_msg ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tipsDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::chatParams.isInitialized) ImSdk.getInstance().stopSync()
    }
}

/** The peer's user info as the card loaded it (null until then). */
val ImChatFragment.userInfo: GSUserInfo? get() = getUserInfo()

val ImChatFragment.giftApi: GiftApi get() = getGiftApi()
