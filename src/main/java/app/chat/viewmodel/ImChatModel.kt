package app.chat.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.chat.callback.ChatSendCallback
import app.common.user.UserManager
import app.common.event.EventMessage
import app.common.util.createExceptionHandler
import app.device.StringUtils
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.ImSendRequest
import app.finance.FinanceApi
import app.finance.GSUserApi
import app.guard.GuardedSetup
import app.im.entity.ConversationBase
import app.ui.adapter.model.BaseRecyclerModel
import app.upload.UploadViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.repository.source.api.BannerModel
import com.garnevio.xiangyue.repository.source.api.BannerResult
import com.garnevio.xiangyue.repository.source.api.ChatSettingResult
import com.garnevio.xiangyue.repository.source.api.EditRemarkRequest
import com.garnevio.xiangyue.repository.source.api.FreeCallAndImResult
import com.garnevio.xiangyue.repository.source.api.GetChatPicList
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent
import app.im.core.ImSdk
import app.message.model.ConversationKey
import app.message.model.ImTypedCallback
import m.a.x.f.message.ImageContent
import m.a.x.f.message.MessageContent
import java.util.concurrent.TimeUnit

/**
 * Desc:发送消息业务及交互的viewModel
 */
class ImChatModel : GuardedSetup() {
    /**
     * Resolved lazily through Koin on first use and shared by every coroutine request that needs
     * the finance API, including fetchGoldData and the request blocks reached through chatStoreOf.
     */
    private val chatStore: FinanceApi by KoinJavaComponent.inject(FinanceApi::class.java)
    /**
     * Resolved lazily through Koin and used by most of the requests here, including banners, chat
     * pictures, blocking, chat settings and remark edits.
     */
    private val chatService: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    var messageHistory = MutableLiveData<Pair<List<BaseRecyclerModel>, Boolean>>()
    var chatEnabled = MutableLiveData<Boolean>()
    var portrait: String? = null
    var extraInfo: String? = null
    /**
     * When this is empty, each send call passes null headers to messageSender. Otherwise it goes
     * out as the yd_token header.
     */
    var ydToken = ""

    var recentMessages = MutableLiveData<Pair<List<BaseRecyclerModel>, Boolean>>()
    var friendStatus = MutableLiveData<Pair<Int, ConversationBase>>()
    var relationStatus = MutableLiveData<Pair<Int, ConversationBase>>()
    var notifyStatus = MutableLiveData<Pair<Int, ConversationBase>>()
    var toastMessage = MutableLiveData<String>()
    var messageList = MutableLiveData<List<BaseRecyclerModel>>()
    /**
     * Captured once when the model is built. Every send copies its profile and then replaces the
     * portrait, so this snapshot itself is never changed.
     */
    val userSession = UserManager.getInstance().getUser()
    /**
     * Entries are looked up by peer uid in sendUserCard. A missing key makes that method return
     * without sending.
     */
    val messageCache = HashMap<Long, ConversationBase>()
    val tipText = MutableLiveData<String>()
    val refreshSignal = MutableLiveData<Any>()
    var sessionStatus = 0
    /**
     * Holds its own instance of the upload view model rather than one shared through a provider.
     */
    var sendConfig = UploadViewModel()
    /**
     * All sends are routed through this callback. While it is null, the send methods still post
     * their ImSendRequest event but nothing is sent.
     */
    var messageSender: ChatSendCallback? = null
    var remarkResult = MutableLiveData<Int>()
    var remarkError = MutableLiveData<String>()
    // 充值信息
    val rechargeInfo = MutableLiveData<RspGetRechargeInfoEntity>()
    // 聊天图片列表
    val chatPicList = MutableLiveData<GetChatPicList>()
    // 聊天设置
    val partnerSetting = MutableLiveData<ChatSettingResult>()
    val mySetting = MutableLiveData<ChatSettingResult>()
    // 礼物banner
    val bannerResult = MutableLiveData<BannerResult>()
    // 付费规则文案
    val giftText = MutableLiveData<String>()
    // IM 中的banner
    val imBanner = MutableLiveData<BannerModel>()
    // 免费通话和im
    var freeCallResult = MutableLiveData<FreeCallAndImResult>()
    // 发送回调
    private var sendCallback = MessageSendCallback(this)
    val sendError = MutableLiveData<String>()
    // 取消拉黑
    val unblockedUid = MutableLiveData<Long>()
    val blockResult = MutableLiveData<Boolean>()
    /**
     * Must be assigned before any send or sync method runs, since they all read targetId or
     * conversationType from it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var chatParams: ChatComeParams

    // 拉黑/取消拉黑失败的错误原因
    var unblockError = MutableLiveData<String>()

    /** The chat's store (its finance requests) and service (its user requests), for the request blocks. */
    fun chatStoreOf(): FinanceApi = chatStore

    fun chatServiceOf(): GSUserApi = chatService

    // kotlin协程api调用入口
    fun fetchGoldData() {
        // viewModelScope runs on the main dispatcher, so after the IO call the LiveData can be set
        // directly with value instead of postValue.
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { FetchGoldDataResultCoroutine(chatStore)(this) }
            result?.data?.run {
                rechargeInfo.value = this
            } ?: kotlin.run {
                // Only a missing data field reaches this toast, and it shows the response's own
                // error message.
                ToastUtils.showToast(result.error_msg)
            }
        }
    }

    fun getImBanners() {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { GetImBannersResultCoroutine(chatService)(this) }
            result.data?.run {
                imBanner.postValue(this)
            }
        }
    }

    fun queryFreeMsg() {
        viewModelScope.launch(createExceptionHandler()) {
            // The two requests run one after the other, not in parallel. The call quota is
            // requested only after the IM quota request returns.
            val result = withContext(Dispatchers.IO) { freeImCoroutine() }
            val resultCall = withContext(Dispatchers.IO) { freeCallCoroutine() }

            when {
                // Partial success still publishes a result, with null in the failed slot. For
                // example, an IM success with a call failure yields FreeCallAndImResult(imData,
                // null).
                result.isSuccess() && resultCall.isSuccess() -> {
                    freeCallResult.value = FreeCallAndImResult(result.data, resultCall.data)
                }
                result.isSuccess() && !resultCall.isSuccess() -> {
                    freeCallResult.value = FreeCallAndImResult(result.data, null)
                }
                !result.isSuccess() && resultCall.isSuccess() -> {
                    freeCallResult.value = FreeCallAndImResult(null, resultCall.data)
                }
                else -> {
                    // Shown only when both requests fail, and only the IM request's message is
                    // used; a null message becomes an empty toast.
                    ToastUtils.showMessage(result.error_msg ?: "")
                }
            }
        }
    }

    fun queryShowBottom(peer_uid: Long) {
        viewModelScope.launch(createExceptionHandler()) {
            // Only a non-null data field is acted on, and only its msg reaches tipText. Failures
            // leave tipText unchanged.
            val result = withContext(Dispatchers.IO) { userImNotEnoughCoroutine(peer_uid) }
            result.data?.run {
                tipText.postValue(this.msg)
            }
        }
    }

    // the chat screen's black-list dialog asks under this name
    fun unblockUser(peer_uid: Long) = unblock(peer_uid)

    fun unblock(peer_uid: Long) {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { unblockCoroutine(peer_uid) }
            when (result.isSuccess()) {
                // Success is published as the uid that was unblocked, so observers can tell which
                // peer changed.
                true -> unblockedUid.value = peer_uid
                else -> unblockError.value = result.error_msg
            }
        }
    }

    fun getChatPics(uid: Long) {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { GetChatPicsResultCoroutine(chatService, uid)(this) }
            result.data?.run {
                chatPicList.value = this
            }
        }
    }

    fun blockUser(peer_uid: Long) {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { BlockUserResultCoroutine(chatService, peer_uid)(this) }
            when (result.isSuccess()) {
                // Block failures are reported through unblockError, the same LiveData used by
                // unblock, so one observer covers both.
                true -> blockResult.value = true
                else -> unblockError.value = result.error_msg
            }
        }
    }

    fun getUserChatSetting(uid: Long) {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { chatSettingCoroutine(uid) }
            result.data?.run {
                partnerSetting.value = this
            }
        }
    }

    fun getMyselfChatSetting(uid: Long) {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { GetMyselfChatSettingResultCoroutine(chatService, uid)(this) }
            result.data?.run {
                mySetting.value = this
            }
        }
    }

    fun getGiftBanner() {
        viewModelScope.launch(createExceptionHandler()) {
            val result = withContext(Dispatchers.IO) { GetGiftBannerResultCoroutine(chatService)(this) }
            result.data?.run {
                bannerResult.value = this
            }
        }
    }

    fun getPaypointRule() {
        viewModelScope.launch(createExceptionHandler()) {
            // The request object gets the whole model rather than a single API, so it can reach
            // the store or service through chatStoreOf and chatServiceOf.
            val result = withContext(Dispatchers.IO) { FetchPaypointRule(this@ImChatModel)() }
            result.data?.run {
                giftText.postValue(this.text)
            }
        }
    }

    /**
     * 高级状态请求，失败时两秒后重试
     */
    fun advanceStateRequest(peer_uid: Long) {
        // Both a thrown exception and a non-zero dm_error schedule the same RetryTask on the
        // computation executor after two seconds. Any repetition beyond that depends on RetryTask.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            RxExecutors.Computation.delay(RetryTask(this@ImChatModel, peer_uid), 2, TimeUnit.SECONDS)
        }) {
            // A null response skips both the retry and the tip.
            withContext(Dispatchers.IO) { advanceStateRequestCoroutine(peer_uid) }?.apply {
                if (this.dm_error != 0) {
                    RxExecutors.Computation.delay(RetryTask(this@ImChatModel, peer_uid), 2, TimeUnit.SECONDS)
                } else {
                    val tips = this.data?.tips ?: ""
                    // Blank tips are dropped, so sendError fires only for a real message from a
                    // successful response.
                    if (tips.isNotBlank()) {
                        sendError.postValue(tips)
                    }
                }
            }
        }
    }

    fun changeRemark(uid: Long, remark: String) {
        viewModelScope.launch(createExceptionHandler()) {
            // editRemark is called directly inside the coroutine without switching to
            // Dispatchers.IO.
            val result = chatService.editRemark(EditRemarkRequest(uid, remark))
            if (result.dm_error == 0) {
                // Success is signalled with the constant 0, so observers learn only that the edit
                // finished.
                remarkResult.value = 0
            } else {
                remarkError.value = result.error_msg
            }
        }
    }

    fun isReservedUid(uid: Int): Boolean {
        // The range is inclusive at both ends: 10000 and 11000 return true, and 11001 returns
        // false.
        return uid in 10000..11000
    }

    fun sendImageUrl(img: String) {
        // The ImSendRequest event is posted before the message is built or sent. It goes out even
        // when messageSender is null, and here type "2" is shared with sendImageMessage.
        ImSendRequest().apply {
            type = "2"
            peer_uid = chatParams.targetId.toString()
            EventPoster.post(this)
        }
        val fromUser = UserManager.getInstance().getLoginUser()
        // The profile is cloned before its portrait is overridden, so the shared userSession
        // profile keeps its own portrait.
        val profile = GSProfile.cloneModel(userSession.profile)
        profile.portrait = portrait
        fromUser.profile = profile
        val headers = HashMap<String, String>()
        headers["yd_token"] = ydToken
        // The header map is always built, but it is passed only when ydToken is non-empty;
        // otherwise null goes to the sender.
        if (StringUtils.isEmpty(ydToken)) {
            messageSender?.sendString(img, null, fromUser, chatParams, sendCallback)
        } else {
            messageSender?.sendString(img, headers, fromUser, chatParams, sendCallback)
        }
    }

    fun sendTextMessage(content: String) {
        // Unlike the other sends, this overload goes straight to ImSdk with custom content type
        // 21. It posts no ImSendRequest event, skips messageSender and the yd_token header, and
        // reports through MessageReceiveCallback.
        val message = MessageContent()
        message.content = content
        val custom = ImTypedCallback<MessageContent>()
        custom.content = message
        custom.customContentType = 21
        ImSdk.getInstance().sendMessage<MessageContent, ConversationBase>(custom, ConversationBase::class.java, MessageReceiveCallback(this))
    }

    fun sendTextMessage(text: TextContent) {
        ImSendRequest().apply {
            type = "1"
            peer_uid = chatParams.targetId.toString()
            EventPoster.post(this)
        }
        val fromUser = UserManager.getInstance().getLoginUser()
        val profile = GSProfile.cloneModel(userSession.profile)
        // Safe calls are used here, so a null clone or a null login user is skipped instead of
        // throwing, while the image, audio and card sends dereference them directly.
        profile?.portrait = portrait
        fromUser?.profile = profile
        val headers = HashMap<String, String>()
        headers["yd_token"] = ydToken
        if (StringUtils.isEmpty(ydToken)) {
            messageSender?.sendText(text, null, fromUser, chatParams, sendCallback)
        } else {
            messageSender?.sendText(text, headers, fromUser, chatParams, sendCallback)
        }
    }

    fun syncConversationUser() {
        // Only targetId and conversationType identify the conversation, and extra is cleared.
        // Results are handled by ChatMessageListCallback via loadMessages.
        val conversationKey = ConversationKey()
        conversationKey.targetId = chatParams.targetId
        conversationKey.conversationType = chatParams.conversationType
        conversationKey.extra = null
        ImSdk.getInstance().loadMessages<ConversationBase>(conversationKey, ConversationBase::class.java, ChatMessageListCallback(this))
    }

    fun syncConversation() {
        // The start time goes to FirstScreenMessageCallback along with the fetch, so the callback
        // can measure how long the first screen of messages took to load.
        val loadStart = System.currentTimeMillis()
        val conversationKey = ConversationKey()
        conversationKey.targetId = chatParams.targetId
        conversationKey.conversationType = chatParams.conversationType
        conversationKey.extra = null
        ImSdk.getInstance().fetchMessages<ConversationBase>(conversationKey, ConversationBase::class.java,
                FirstScreenMessageCallback(this, loadStart))
    }

    fun showImagePreview(content: MessageContent?, context: Context) {
        if (content == null) return
        // Only ImageContent is handled. Its content string is parsed as a URI and preloaded into
        // Glide's cache with the decoded resource kept on disk, and nothing is displayed. Other
        // content types are ignored.
        if (content is ImageContent) {
            val uri = Uri.parse(content.content)
            Glide.with(context)
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .preload()
        }
    }

    fun sendImageMessage(img: ImageContent) {

        // Image sends are tagged with type "2", audio with "3" and user cards with "4", while text
        // uses "1".
        ImSendRequest().apply {
            type = "2"
            peer_uid = chatParams.targetId.toString()
            EventPoster.post(this)
        }
        val fromUser = UserManager.getInstance().getLoginUser()
        val profile = GSProfile.cloneModel(userSession.profile)
        profile.portrait = portrait
        fromUser.profile = profile
        val headers = HashMap<String, String>()
        headers["yd_token"] = ydToken
        if (StringUtils.isEmpty(ydToken)) {
            // The image goes through sendCustomContent, not sendString as in sendImageUrl, with
            // the same header rule.
            messageSender?.sendCustomContent(img, null, fromUser, chatParams, sendCallback)
        } else {
            messageSender?.sendCustomContent(img, headers, fromUser, chatParams, sendCallback)
        }
    }

    fun sendAudioMessage(audioContent: AudioContent) {
        ImSendRequest().apply {
            type = "3"
            peer_uid = chatParams.targetId.toString()
            EventPoster.post(this)
        }
        val fromUser = UserManager.getInstance().getLoginUser()
        val profile = GSProfile.cloneModel(userSession.profile)
        profile.portrait = portrait
        fromUser.profile = profile
        val headers = HashMap<String, String>()
        headers["yd_token"] = ydToken
        if (StringUtils.isEmpty(ydToken)) {
            // Audio content is handed over unchanged to messageSender.sendAudio, and only the
            // header argument varies.
            messageSender?.sendAudio(audioContent, null, fromUser, chatParams, sendCallback)
        } else {
            messageSender?.sendAudio(audioContent, headers, fromUser, chatParams, sendCallback)
        }
    }

    fun sendUserCard(peerUid: Long) {

        // 判断是否手机绑定
        if (!UserManager.getInstance().isPhoneBound()) {
            // Without a bound phone, this posts NEED_BIND_PHONE on the default EventBus and
            // returns before any ImSendRequest event or send.
            EventBus.getDefault().post(EventMessage("NEED_BIND_PHONE", ""))
            return
        }

        ImSendRequest().apply {
            type = "4"
            peer_uid = chatParams.targetId.toString()
            EventPoster.post(this)
        }
        val fromUser = UserManager.getInstance().getLoginUser()
        val profile = GSProfile.cloneModel(userSession.profile)
        profile.portrait = portrait
        fromUser.profile = profile
        // The card is taken from messageCache. If nothing is cached for peerUid, the method
        // returns here after the type "4" event has already been posted.
        val message = messageCache[peerUid] ?: return
        // Cards are sent with sendCustom and a fresh MessageResendCallback. No yd_token header is
        // passed, whatever ydToken holds.
        messageSender?.sendCustom(fromUser, chatParams, message, MessageResendCallback(this))
    }

}
