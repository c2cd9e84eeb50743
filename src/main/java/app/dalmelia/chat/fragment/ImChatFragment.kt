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
import app.common.event.EventMessage
import app.login.fenronia.PhoneInfoProvider
import app.ui.dialog.RmTipsDialog
import app.ui.dialog.TipsDialog
import app.chat.callback.ChatSendCallback
import app.chat.list.adapter.ImChatAdapter
import app.chat.viewmodel.ImChatModel
import app.common.user.UserManager
import app.device.ToastUtils
import app.finance.GSUserApi
import app.finance.GiftApi
import app.im.core.ImSdk
import app.im.dialog.CommonMsgDialog
import app.chat.viewmodel.MessageSendCallback
import app.im.entity.ConversationBase
import app.im.paging.ConversationReadHelper
import app.im.paging.MessageConverter
import app.ui.adapter.model.BaseRecyclerModel
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ImgContent
import com.bumptech.glide.Glide
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import kotlin.jvm.internal.Ref
import java.net.URL
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel
import com.garnevio.xiangyue.imbizcomponent.view.AudioRecorderButton
import com.garnevio.xiangyue.imbizcomponent.view.MsgRecyclerView
import com.garnevio.xiangyue.imbizcomponent.view.UserCardWidget
import com.garnevio.xiangyue.repository.source.api.ChatPic
import com.garnevio.xiangyue.repository.source.api.ChatText
import image.compress.CompressResult
import image.compress.PicSuccessResult
import image.compress.pickMedia
import image.compress.takePhoto
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import m.a.x.f.message.ImageContent
import m.a.x.f.message.MessageContent
import m.a.x.im.callback.PagedListCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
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
    private var bannerPopup: BannerPopupWindow? = null
    private var giftPanel: GiftPanelDialog? = null

    /**
     * The conversation's new messages (the peer's, pushed while the page shows or newer than the stored ones when it
     * opens) go at the end, those shown already (a message sent here) passed over, with a time row only after a pause
     * (as MessageConverter places them); they are then reported read.
     */
    private val newMessageListener = PagedListCallback<ConversationBase> { list ->
        val shown = adapter.items.filterIsInstance<BaseMessageModel>().map { it.msgId }
        val fresh = list.filter { it.messageId !in shown }
        if (fresh.isEmpty()) return@PagedListCallback
        val last = adapter.getLastMessage()
        val rows = ArrayList<BaseRecyclerModel>()
        if (last != null) adapter.addTimeStamp(last.createTime, fresh[0].createTime, rows)
        rows.addAll(MessageConverter.convert(fresh).drop(if (last == null) 0 else 1))
        adapter.onNewMessage(rows)
        showEmpty(false)
        scrollToLast()
        ImSdk.getInstance().queryReadIndex(chatParams.targetId, 1) { index -> reportReadReceipt(fresh, index) }
    }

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
                // a picture already on the server goes as its address, with no upload
                is ImgContent -> viewModel.sendImageMessage(ImageContent().also {
                    it.content = content.content
                    it.width = content.width
                    it.height = content.height
                })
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
        // a sender's portrait in the rows opens his homepage
        adapter.setPortraitClickListener { user -> jumpService.jumpToHomePage(user.uid) }
        viewModel.chatParams = params
        viewModel.messageSender = createSendCallback()
        // registered before the first screen loads, which then fetches the messages newer than the stored ones
        ImSdk.getInstance().addNewMessageListener(params.targetId, params.conversationType, ConversationBase::class.java,
            newMessageListener)
        EventBus.getDefault().register(this)
    }

    /**
     * A message the server refused until the user is authenticated or has a phone bound (the send callbacks post
     * these): the tip's button opens the authentication page, or the bind page with this device's number when the
     * carrier gives it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventBus(event: EventMessage) {
        val context = context ?: return
        when (event.tag) {
            "NEED_AUTHENTICATION" ->
                TipsDialog.showDialog(context, getString(R.string.please_complete_authentication), ChatDialogDismissHandler(this))
            "NEED_BIND_PHONE" ->
                RmTipsDialog.showDialog(context, content = getString(R.string.please_bind_phone),
                        cancelText = getString(R.string.dialog_cancel), onCancel = { dialog -> dialog.dismiss() },
                        confirmText = "去绑定") { dialog ->
                    dialog.dismiss()
                    PhoneInfoProvider.fetchPhoneInfo().catch(PhoneLoginErrorHandler(this)).onEach(PhoneModelCollector(this))
                            .launchIn(lifecycleScope)
                }
        }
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
            // the voice is uploaded first: VoiceUploadCallback sends it with its address
            viewModel.sendConfig.uploadAudio(filePath)
        }
        viewModel.sendConfig.resultLiveData.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.SUCCESS) VoiceUploadCallback(this).onSuccess(result.data as? String)
            else VoiceUploadCallback(this).onFailure()
        }
        view.findViewById<View>(R.id.iv_voice).setOnClickListener { toggleVoiceInput() }
        // the user's chat pictures (set on /user/chat/pic) in the photo sheet, with the camera and the album
        view.findViewById<View>(R.id.iv_pic).setOnClickListener { viewModel.getChatPics(UserManager.getInstance().getUid()) }
        viewModel.chatPicList.observe(viewLifecycleOwner) { result -> showChatPics(ArrayList(result.picList ?: emptyList())) }
        // the user's common phrases (set on /user/commonmsg): a tap on one sends it
        view.findViewById<View>(R.id.tv_common_words).setOnClickListener { showCommonWords() }
        // the gift panel with the wall's gifts (loaded first)
        view.findViewById<View>(R.id.tv_gift).setOnClickListener { RefreshCallback(this)() }
        view.findViewById<UserCardWidget>(R.id.userCard).init(chatParams.targetId, UserCardCallback(this))
        viewModel.messageHistory.observe(viewLifecycleOwner) { pair -> onFirstScreen(pair.first) }
        viewModel.friendStatus.observe(viewLifecycleOwner) { pair -> onSendStatus(pair.first, pair.second) }
        viewModel.relationStatus.observe(viewLifecycleOwner) { pair -> onSendStatus(0, pair.second) }
        viewModel.syncConversation()
        // the chat's banners float over the page (BannerPopupWindow), as the view model loads them
        viewModel.imBanner.observe(viewLifecycleOwner) { banner ->
            val popup = bannerPopup ?: BannerPopupWindow(requireActivity(), chatParams).also { bannerPopup = it }
            popup.setBanner(banner)
            popup.refreshBanners()
        }
        viewModel.getImBanners()
        // the anti-cheat token goes with each message sent; it is uploaded now and renewed after 5 minutes
        FetchWyTokenBlock(this)()
        lifecycleScope.launch {
            delay(5 * 60 * 1000L)
            RefreshWyTokenBlock(this@ImChatFragment)()
        }
    }

    private fun showChatPics(pics: ArrayList<ChatPic>) {
        val sendPicked: (CompressResult) -> Unit = { if (it is PicSuccessResult) viewModel.sendImageUrl(it.firstPath) }
        ChatPicSheet.showDialog(requireContext(), pics, null, ChatPicSender(this),
            { takePhoto(requireContext(), false, sendPicked) },
            { pickMedia(requireContext(), false, 1, sendPicked) },
            { jumpService.jumpToChatPic() },
            { index -> jumpService.jumpToPhotoView(requireContext(), pics[index].url) })
    }

    /** The phrases that passed review (status 2), in CommonMsgDialog; its setting item opens /user/commonmsg. */
    private fun showCommonWords() {
        lifecycleScope.launch(PageExceptionHandler(this@ImChatFragment)) {
            val texts = gsUserApi.getChatTextList().data?.textList?.filter { it.status == 2 } ?: emptyList()
            CommonMsgDialog(requireContext(), texts, ChatTextHandler(this@ImChatFragment),
                { jumpService.jumpToCommonMsg(requireActivity()) }, R.style.CommonDialog).show()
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
            view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.scrollToMessage(adapter.itemCount - 1)
        }
    }

    fun isDataLoaded(): Boolean = dataLoaded

    fun sendText(text: String) {
        val content = TextContent()
        content.content = text
        content.setPeerBlack(peerBlack)
        viewModel.sendTextMessage(content)
    }

    /** The picture is loaded first: ImageMessageTarget sends it with its size. */
    fun sendChatPic(url: String?, id: Long?) {
        Glide.with(this).asBitmap().load(url ?: return).into(ImageMessageTarget(url, id, this))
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

    /** The gift chosen in the panel: the server takes it (and the gold), then it goes to the chat as a gift message. */
    fun onGiftsLoaded(gift: GSGiftAPIModel.GiftsResponse?) {
        gift ?: return
        lifecycleScope.launch(ChatErrorToastHandler(this@ImChatFragment)) {
            val result = SendGiftResultCoroutine(this@ImChatFragment, gift)()
            if (result.dm_error != 0) {
                ToastUtils.show(result.error_msg ?: "")
                return@launch
            }
            val content = GiftContent()
            content.name = gift.name
            content.worth = gift.currency_num * (giftCount ?: 1L).toInt()
            content.iconUrl = gift.resource?.gift_url_2x
            content.resource = gift.resource?.svga_url
            content.setPeerBlack(peerBlack)
            viewModel.messageSender?.sendGift(content, UserManager.getInstance().getLoginUser(), chatParams,
                MessageSendCallback(viewModel))
            playGift(content.resource)
        }
    }

    /** The sent gift's animation (its svga_url) over the chat, one at a time. */
    private fun playGift(name: String?) {
        val svga = view?.findViewById<SVGAImageView>(R.id.svga_gift) ?: return
        if (name.isNullOrEmpty() || animationPlaying) return
        animationPlaying = true
        svga.callback = PlayerCallback(this)
        val ref = Ref.ObjectRef<SVGAImageView?>().apply { element = svga }
        SVGAParser.shareParser().decodeFromURL(URL(name), TrackedVideoCallback(ref, this, adapter.itemCount - 1))
    }

    /** The gift wall's gifts and the user's gold: the open panel takes the new gifts, else the panel opens with them. */
    fun loadGiftWall() {
        lifecycleScope.launch(PageExceptionHandler(this@ImChatFragment)) {
            val wall = queryFirstGiftWallResult(this@ImChatFragment)
            val data = wall.data
            if (wall.dm_error != 0 || data == null) {
                ToastUtils.show(wall.error_msg ?: "")
                return@launch
            }
            val gifts = ArrayList(data.gifts ?: emptyList())
            val panel = giftPanel
            if (panel != null && panel.isShowing) {
                panel.setGifts(gifts)
                return@launch
            }
            giftPanel = GiftPanelDialog(requireContext(), gifts, arrayListOf(), data.balance, GiftsResponseCallback(this@ImChatFragment),
                { jumpService.jumpToRechargePage(requireContext(), chatParams.targetId, sourceId, "", "", null) })
            giftPanel?.show()
        }
    }

    fun onSelectionChanged(index: Int) {
        giftCount = (index + 1).toLong()
    }

    /** The peer was reported already: the action menu's report item takes the report back. */
    fun reportUser() {
        lifecycleScope.launch(ChatErrorToastHandler(this@ImChatFragment)) {
            val result = RemoveReportCoroutine(this@ImChatFragment, chatParams.targetId)()
            ToastUtils.show(result.error_msg ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tipsDisposable?.dispose()
        bannerPopup?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (this::chatParams.isInitialized) ImSdk.getInstance().stopSync()
    }
}

/** The peer's user info as the card loaded it (null until then). */
val ImChatFragment.userInfo: GSUserInfo? get() = getUserInfo()

val ImChatFragment.giftApi: GiftApi get() = getGiftApi()
