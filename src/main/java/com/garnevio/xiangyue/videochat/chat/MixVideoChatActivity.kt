/*
 * Runs one video call screen from ringing to hang-up, driving a VideoChatViewModel for the server
 * calls and an IStreamOperator for the streams. onCreate takes the params from the router or from
 * VideoChatState, starts the camera preview and subscribes to the view model's LiveData. It then
 * rings, answers or connects, depending on params.type. Every way into the call meets in
 * beginVideoChat, which the connected flag lets run once. Every way out meets in endCall or
 * finishCallScreen, which the finishing flag lets run once. While the screen lives, VideoChatState
 * holds its params and CallManager its call id, and onDestroy clears both.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.appraise.coroutine.CallManager
import app.appraise.coroutine.CallTimerObserver
import app.appraise.coroutine.CallViewModel
import app.appraise.coroutine.SvgaVideoCallback
import app.appraise.coroutine.TaskViewRemovalCallback
import app.appraise.coroutine.VideoChatViewModel
import app.base.AppGlobals
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.device.ToastUtils
import app.finance.FinanceApi
import app.finance.GSUserApi
import app.finance.GiftApi
import app.net.result.Resource
import app.ui.dialog.RmTipsDialog
import app.videochat.reward.RechargeTipsDialog
import app.videochat.state.VideoChatState
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.commoncomponent.utils.stream.IStreamOperator
import com.garnevio.xiangyue.commoncomponent.utils.stream.zego.ZegoStreamManager
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import com.garnevio.xiangyue.repository.source.api.RedPacketRainConfig
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import com.garnevio.xiangyue.videocall.gift.model.GiftMessageModel
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.model.CallerCancelCallNotiEntity
import com.garnevio.xiangyue.videochat.chat.model.RqCancelCallOutParams
import com.garnevio.xiangyue.videochat.chat.model.RqHangupCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqPreCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqPreCallParamsExtra
import com.garnevio.xiangyue.videochat.chat.model.RqRejectCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqUserCallStatus
import com.garnevio.xiangyue.videochat.chat.model.RspUserCallStatus
import com.garnevio.xiangyue.videochat.chat.redpacket.rain.RedPacketRain
import com.garnevio.xiangyue.videochat.chat.widget.VideoTaskView
import com.garnevio.xiangyue.videochat.chat.widget.redpacket.RainPacketViewGroup
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import im.message.api.LongConnectManager
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import m.app.util.GsonProvider
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * The video call ("/video_chat/video_chat", "chat_params"). It opens in one of three ways, by params.type: 2 this side
 * calls the peer (the call is placed, then polled until the peer answers, refuses or it is cancelled), 1 the peer calls
 * this side (answer or refuse), 3 the call is already connected (matching, a call taken up again). Once connected it
 * publishes this side's stream and plays the peer's, keeps the heartbeat, counts the time, and offers hang-up, the
 * camera, gifts, the floating window and the red-packet rain the server starts.
 */
@Route(path = "/video_chat/video_chat")
class MixVideoChatActivity : BaseActivity() {

    /** Injected from "chat_params" (MixVideoChatActivity$$ARouter$$Autowired). */
    var videoChatParams: VideoChatParams? = null

    /** The same params under the names the call's helpers use. */
    val chatParams: VideoChatParams? get() = videoChatParams
    /**
     * The helper functions in this package, such as fetchGuardStatus and fetchChatSetting, read
     * params and userApi from outside the class, so these stay public.
     */
    val params: VideoChatParams? get() = videoChatParams

    val viewModel: VideoChatViewModel by viewModel()
    val financeApi: FinanceApi by inject(FinanceApi::class.java)
    /**
     * The getter gets a different JVM name because getGiftApi() below would otherwise have the
     * same JVM signature as the property's generated getter.
     */
    @get:JvmName("giftApiInjected")
    val giftApi: GiftApi by inject(GiftApi::class.java)
    val userApi: GSUserApi by inject(GSUserApi::class.java)

    /** Ends the call on the stream side (the presenter of the call's screen). */
    inner class Presenter {
        // The result comes back through hangupCallResult, whose observer ends the call and opens
        // the appraisal.
        fun hangupCall(params: RqHangupCallParams) = viewModel.hangupCall(params)

        /** Leaves the room and releases the stream engine; returns once it is released. */
        suspend fun finishCall() = suspendCancellableCoroutine<Unit> { continuation ->
            releaseStream { if (continuation.isActive) continuation.resume(Unit) }
        }
    }

    /**
     * One presenter serves the screen's whole lifetime. Its finishCall suspends until the callback
     * of releaseStream runs.
     */
    val videoChatPresenter = Presenter()

    /** Set once a hang-up request is out, so only one is sent. */
    var isHangingUp = false
    var isAnimating = false
    private var answered = false
    /**
     * Set once, in beginVideoChat. It stops a second begin and makes late call statuses and
     * cancels be ignored. It also decides the appraisal in endWithToast and what the back key
     * does.
     */
    private var connected = false
    /**
     * Set by endCall and finishCallScreen. It stops a second end and a second release of the
     * stream engine, including the release in onDestroy.
     */
    private var finishing = false
    private var cameraOn = true

    /** A call made by matching ends by itself after this long (s): the matching limit, plus ten seconds. */
    val matchCallMaxDurationSeconds: Long = 190

    /**
     * One engine per screen: onCreate calls init and starts the preview, and releaseStream
     * releases it.
     */
    private val streamOperator: IStreamOperator = ZegoStreamManager()
    /**
     * Holds what is handed to addDisposable. It is cleared when the call connects and disposed in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()

    /** The gifts: the wall the panel shows, where gifts come from and how many go at once. */
    val wallType = 2
    val giftSource = 2
    var giftCount: Long? = 1L
    var giftDialog: Dialog? = null
    /**
     * Gifts waiting for their animation, which playGifts plays first in, first out.
     */
    val giftResources = ArrayList<GSGiftAPIModel.ResourceResponse>()
    /**
     * True while an animation plays, so playGifts starts at most one at a time.
     */
    private var playingGift = false
    var giftDisplayer: GiftDisplayer? = null

    /** Shows the gifts sent during the call as a line of text. */
    inner class GiftDisplayer(private val text: TextView) {
        /**
         * Only the last gift of the batch is written. An empty batch leaves the line as it was.
         */
        fun addGifts(gifts: List<GiftMessageModel>) {
            gifts.lastOrNull()?.let {
                text.visibility = View.VISIBLE
                text.text = getString(if (it.isMine) R.string.vc_gift_sent else R.string.vc_gift_received, it.name ?: "")
            }
        }
    }

    /**
     * Kept in a field so that onDestroy can unregister the same listener that onCreate registered.
     */
    private val pushListener = LongConnectManager.ImLongConnectionListener { type, body -> onPush(type, body) }

    override fun getLayoutId(): Int = R.layout.activity_mix_video_chat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router fills videoChatParams here, so this must run before they are read.
        ARouter.getInstance().inject(this)
        // With no params from the router, the ones kept in VideoChatState from an earlier opening
        // of this screen are used. With neither, the screen closes at once.
        val params = videoChatParams ?: VideoChatState.videoChatParams
        if (params == null) {
            finishCallScreen()
            return
        }
        videoChatParams = params
        VideoChatState.videoChatParams = params
        AppGlobals.syncPending = true
        giftDisplayer = GiftDisplayer(findViewById(R.id.tv_gift_message))
        findViewById<TextView>(R.id.tv_peer_nick).text = params.peerNick
        ImageLoadUtils.loadImage(this, params.peerPortrait, findViewById(R.id.iv_peer_portrait))
        // The engine is initialised before the preview starts. The preview uses the full-screen
        // view until the call connects.
        streamOperator.init()
        streamOperator.startPreview(canvas(R.id.textureFull))
        observeCall()
        bindButtons()
        LongConnectManager.getInstance().registerListener(pushListener)
        // Any type other than 1 and 3, not only 2, places a new call.
        when (params.type) {
            1 -> showInvitation()
            3 -> beginVideoChat()
            else -> placeCall(params)
        }
    }

    /** Back from the floating window, whose close stopped the peer's stream: it is shown full screen again. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a connected call has a peer stream to play again.
        videoChatParams?.let { if (connected) streamOperator.startPullStream(it.peerStreamId, canvas(R.id.textureFull)) }
    }

    /**
     * Each call builds a new canvas over the given TextureView. The canvas fills the view and
     * shows a dark grey background where there is no picture.
     */
    private fun canvas(id: Int) = ZegoCanvas(findViewById<TextureView>(id)).apply {
        viewMode = ZegoViewMode.ASPECT_FILL
        backgroundColor = Color.parseColor("#313131")
    }

    private fun bindButtons() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            RmTipsDialog.CommonDialogBuilder.show(this, getString(R.string.vc_cancel_confirm),
                getString(R.string.vc_continue), DismissDialogFirst, getString(R.string.vc_cancel), RemoveCallOnDismiss(this))
        }
        findViewById<View>(R.id.tv_refuse).setOnClickListener { refuseCall() }
        findViewById<View>(R.id.tv_answer).setOnClickListener { AnswerCallAndHideAction(this).invoke() }
        findViewById<View>(R.id.tv_hangup).setOnClickListener { confirmHangup() }
        findViewById<View>(R.id.tv_camera).setOnClickListener { switchCamera() }
        findViewById<View>(R.id.tv_gift).setOnClickListener { openGifts() }
        findViewById<View>(R.id.tv_minimize).setOnClickListener { MixVideoChatActivityBackToHome(this).invoke(Dialog(this)) }
    }

    private fun observeCall() {
        viewModel.startCallResult.observe(this, Observer { onCallPlaced(it) })
        viewModel.answerCallResult.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    val data = it.data
                    videoChatParams?.let { p ->
                        if (!data?.push_addr.isNullOrEmpty()) p.myStreamId = data!!.push_addr!!
                        if (!data?.pull_addr.isNullOrEmpty()) p.peerStreamId = data!!.pull_addr!!
                    }
                    beginVideoChat()
                }
                Status.ERROR -> endWithToast(it.message)
                else -> {}
            }
        })
        // Loading states are ignored. Success or failure of a refuse or a cancel closes the screen
        // without the appraisal, whereas the hang-up result below goes through endCall(true) and
        // opens it.
        viewModel.rejectCallResult.observe(this, Observer { if (it.status != Status.LOADING) finishCallScreen() })
        viewModel.cancelCallResult.observe(this, Observer { if (it.status != Status.LOADING) finishCallScreen() })
        viewModel.hangupCallResult.observe(this, Observer { if (it.status != Status.LOADING) endCall(true) })
        viewModel.callStatusResult.observe(this, Observer { onCallStatus(it) })
        viewModel.receiveCall.observe(this, Observer {
            // Only the call this screen holds counts, and only before it is connected. A repeat
            // would also stop at the connected check in beginVideoChat.
            if (it.callInfo.callId == videoChatParams?.callId && !connected) beginVideoChat()
        })
        viewModel.callSignal.observe(this, Observer { endWithToast(getString(R.string.vc_peer_refused)) })
        viewModel.endSignal.observe(this, Observer { endWithToast(getString(R.string.vc_peer_shut_down)) })
        viewModel.cameraState.observe(this, Observer {
            // Only the peer's camera events count. Status 0, the same value switchCamera sends
            // when the camera goes off, shows the camera-off label.
            if (it.user_id == videoChatParams?.peerId) {
                findViewById<View>(R.id.tv_peer_camera_off).visibility = if (it.status == 0) View.VISIBLE else View.GONE
            }
        })
        viewModel.rechargeTips.observe(this, Observer { RechargeTipsDialog(this, it).show() })
    }

    /** This side calls the peer: the call is placed with the peer and where the call comes from. */
    private fun placeCall(params: VideoChatParams) {
        showCalling()
        // The caller is the signed-in uid. callFrom is sent both as the scene and inside the
        // extra.
        viewModel.requestPreCall(
            RqPreCallParams(
                UserManager.getInstance().getUid(),
                params.peerId,
                scene = params.callFrom,
                extra = RqPreCallParamsExtra(params.callFrom)
            )
        )
    }

    private fun onCallPlaced(result: Resource<com.garnevio.xiangyue.videochat.chat.model.RspCallUserEntity>) {
        when (result.status) {
            Status.SUCCESS -> {
                // Without data the screen simply stays in the calling state.
                val data = result.data ?: return
                videoChatParams?.let {
                    it.callId = data.call_id ?: ""
                    it.myStreamId = data.push_addr ?: ""
                    it.peerStreamId = data.pull_addr ?: ""
                    CallManager.updateCallId(it.callId)
                    // Because let is inline, this return leaves onCallPlaced. With no profile, the
                    // room isn't joined and the call status isn't requested.
                    streamOperator.loginRoom(it.callId, UserManager.getInstance().getCurrentUser().profile ?: return)
                    // The answers to this request arrive in onCallStatus.
                    viewModel.requestCallStatus(RqUserCallStatus(it.callId))
                }
            }
            Status.ERROR -> endWithToast(result.message)
            else -> {}
        }
    }

    /** The placed call's state, polled while this side waits for the peer. */
    private fun onCallStatus(result: Resource<RspUserCallStatus>) {
        val status = result.data?.status ?: return
        // After the call connects, or while it is ending, later statuses are stale. Statuses not
        // listed in the when keep the screen waiting.
        if (connected || finishing) return
        when (status) {
            RspUserCallStatus.ANSWERED -> beginVideoChat()
            RspUserCallStatus.REFUSED -> endWithToast(getString(R.string.vc_peer_refused))
            RspUserCallStatus.CANCELLED, RspUserCallStatus.ENDED -> endWithToast(getString(R.string.vc_peer_shut_down))
        }
    }

    private fun showCalling() {
        findViewById<TextView>(R.id.tv_call_state).setText(R.string.vc_calling)
        findViewById<View>(R.id.tvConnectingSuffix).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_cancel).visibility = View.VISIBLE
        // While ringing, the timer counts from zero.
        startTimer(0)
    }

    private fun showInvitation() {
        findViewById<TextView>(R.id.tv_call_state).setText(R.string.vc_invite_you)
        findViewById<View>(R.id.tv_answer).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_refuse).visibility = View.VISIBLE
        // The incoming call's id becomes the current one for CallManager, and onDestroy empties it
        // again.
        CallManager.updateCallId(videoChatParams?.callId ?: "")
    }

    /** Hides the answer and refuse buttons once this side answers. */
    fun hideInvitation() {
        findViewById<View>(R.id.tv_answer).visibility = View.GONE
        findViewById<View>(R.id.tv_refuse).visibility = View.GONE
        findViewById<TextView>(R.id.tv_call_state).setText(R.string.vc_connecting)
    }

    fun setAnswered(answered: Boolean) {
        this.answered = answered
    }

    fun getCallViewModel(): CallViewModel = viewModel

    private fun refuseCall() {
        val p = videoChatParams ?: return
        // The result arrives at rejectCallResult, whose observer closes the screen.
        viewModel.requestRejectCall(RqRejectCallParams(UserManager.getInstance().getUid(), p.peerId, p.callId))
    }

    /** Cancels the call this side placed, before the peer answered. */
    fun cancelCall(callId: String, peerId: Long) {
        // The result arrives at cancelCallResult, whose observer closes the screen.
        viewModel.requestCancelCall(RqCancelCallOutParams(callId, peerId))
    }

    /** The call is connected: this side's stream goes out, the peer's comes in, and the heartbeat starts. */
    private fun beginVideoChat() {
        val p = videoChatParams ?: return
        // Answering, a polled status, the receiveCall signal and type 3 all lead here, and only
        // the first of them connects.
        if (connected) return
        connected = true
        p.viewState = 3
        // A start time already in the params, as when a call is taken up again, is kept so the
        // count goes on. Example: a call started at 1000 s and reopened at 1065 s starts its timer
        // at 65.
        if (p.callingStartTime == 0L) p.callingStartTime = System.currentTimeMillis() / 1000
        viewModel.resetCall()
        CallManager.updateCallId(p.callId)
        // Without a profile an empty GSProfile is used, so here the room is joined anyway.
        streamOperator.loginRoom(p.callId, UserManager.getInstance().getCurrentUser().profile ?: com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile())
        // This side's picture goes to the small view and the peer's to the full screen.
        streamOperator.startPushStream(p.myStreamId, canvas(R.id.textureSmall))
        streamOperator.startPullStream(p.peerStreamId, canvas(R.id.textureFull))
        viewModel.removeCall(p.callId)
        listOf(R.id.tv_answer, R.id.tv_refuse, R.id.tv_cancel, R.id.tvConnectingSuffix, R.id.tv_call_state, R.id.iv_peer_portrait)
            .forEach { findViewById<View>(it).visibility = View.GONE }
        listOf(R.id.tv_hangup, R.id.tv_camera, R.id.tv_gift, R.id.tv_minimize, R.id.tv_time_count, R.id.textureSmall)
            .forEach { findViewById<View>(it).visibility = View.VISIBLE }
        // Disposes everything added through addDisposable so far, before the call's timer starts.
        disposables.clear()
        startTimer(System.currentTimeMillis() / 1000 - p.callingStartTime)
        lifecycleScope.launch {
            // Fetching the reward tasks may fail without notice: runCatching turns an exception
            // into null, and the task view then stays hidden. It also stays hidden when
            // reward_config is empty.
            runCatching { MixVideoChatActivityFinanceVideoRewardResult(this@MixVideoChatActivity).invoke() }.getOrNull()?.data?.let {
                if (it.reward_config.isNotEmpty()) {
                    findViewById<VideoTaskView>(R.id.task_view).setData(it)
                    findViewById<VideoTaskView>(R.id.task_view).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun startTimer(offset: Long) {
        // Ticks at once and then every second on the main thread. The observer starts counting
        // from offset, which it receives in a LongRef.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallTimerObserver(Ref.LongRef().apply { element = offset }, this))
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** The call's time so far (s), shown once connected. */
    fun updateCallDuration(seconds: Long) {
        findViewById<TextView>(R.id.tv_time_count).visibility = View.VISIBLE
    }

    fun setTipVisible(visible: Boolean) {
        findViewById<View>(R.id.tv_tips).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun confirmHangup() {
        RmTipsDialog.CommonDialogBuilder.show(this, getString(R.string.vc_hangup_confirm),
            getString(R.string.vc_continue), MixVideoChatActivityBeginVideoChat522Dismiss,
            getString(R.string.vc_hangup), MixVideoChatActivityBeginVideoChat5Hangup(this))
    }

    private fun switchCamera() {
        val p = videoChatParams ?: return
        // Flips the camera: the pushed video is muted while the camera is off. The button then
        // names the opposite action, and the peer is sent 1 for on or 0 for off.
        cameraOn = !cameraOn
        streamOperator.mutePushStreamVideo(!cameraOn)
        findViewById<TextView>(R.id.tv_camera).setText(if (cameraOn) R.string.vc_camera_off else R.string.vc_camera_on)
        viewModel.sendCallEvent(p.callId, if (cameraOn) 1 else 0, UserManager.getInstance().getUid())
    }

    /** The peer's uid (the framework's hidden Context.getUserId() is another member: an Int, of the device user). */
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getUserId(): Long? = videoChatParams?.peerId

    fun getGiftApi(): GiftApi = giftApi

    fun getGiftWallType(): Int = wallType

    fun getGSUserApi(): GSUserApi = userApi

    fun getRedPacketRainSource(): GSUserApi = userApi

    /** The gift panel: the wall's gifts, sent one at a time. */
    private fun openGifts() {
        lifecycleScope.launch {
            // A failed fetch becomes null and is reported like an unsuccessful or empty wall: with
            // the server's message if there is one, otherwise with the network error text.
            val wall = runCatching { fetchFirstGiftWall() }.getOrNull()
            val gifts = wall?.data?.gifts
            if (wall == null || !wall.isSuccess || gifts.isNullOrEmpty()) {
                ToastUtils.show(wall?.error_msg ?: getString(R.string.net_exception))
                return@launch
            }
            // The dialog rows and the click index both use this sorted list, so which always picks
            // the gift on the tapped row.
            val names = gifts.sortedWith(app.appraise.coroutine.GiftIndexComparator())
            giftDialog = android.app.AlertDialog.Builder(this@MixVideoChatActivity)
                .setTitle(getString(R.string.vc_gift_balance, wall.data?.balance ?: 0))
                .setItems(names.map { "${it.name} (${it.currency_num})" }.toTypedArray()) { _, which ->
                    SendChosenGiftAction(this@MixVideoChatActivity).invoke(names[which])
                }
                .show()
        }
    }

    fun handleGiftsResponse(gift: GSGiftAPIModel.GiftsResponse?) {
        gift ?: return
        // A null response is ignored. Otherwise the gift is sent in a coroutine tied to this
        // screen.
        lifecycleScope.launch { sendInterfaceGift(gift) }
    }

    fun resetGiftWall() {
        giftResources.clear()
    }

    /** Plays the sent gifts' animations one after another. */
    fun playGifts() {
        // Example: with the queue [a with no svga_url, b], a is dropped and the recursion goes
        // straight on to b.
        if (playingGift || giftResources.isEmpty()) return
        val resource = giftResources.removeAt(0)
        val name = resource.svga_url
        if (name.isNullOrEmpty()) {
            playGifts()
            return
        }
        playingGift = true
        // Each gift gets its own view, which its callback takes off the screen when the animation ends.
        val view = Ref.ObjectRef<SVGAImageView>().apply { element = SVGAImageView(this@MixVideoChatActivity) }
        // Each gift gets a fresh full-size SVGAImageView laid over the call.
        findViewById<ConstraintLayout>(R.id.rootView).addView(view.element, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.element.callback = TaskViewRemovalCallback(this, view)
        SVGAParser.shareParser().decodeFromURL(URL(name), SvgaVideoCallback(view, this))
    }

    fun onSvgaEnd() {
        // Clearing the flag first lets the recursive call start the next queued gift.
        playingGift = false
        playGifts()
    }

    /** The intimacy dialog's buttons: 8 confirm, 7 close. */
    fun handleAction(action: Int) {
        // Any other action, 7 included, does nothing here.
        if (action == 8) openGifts()
    }

    /** The preview of the camera (beauty settings) closed over the call: the camera comes back. */
    fun onPreviewClosed() {
        // Before the call connects, the preview is already on the full-screen view from onCreate.
        if (connected) streamOperator.startPreview(canvas(R.id.textureSmall))
    }

    /**
     * Events for this call: 19..22 the heartbeat was refused (balance, review, ...) and the call ends with the server's
     * message, 24 the server stopped the call, 25 the call's tip text changed.
     */
    fun onCallEvent(code: Int, msg: String, callId: String = "") {
        // An event naming another call is ignored. One with no call id applies to this call.
        if (callId.isNotEmpty() && callId != videoChatParams?.callId) return
        when (code) {
            19, 20, 21, 22 -> endWithToast(msg)
            24 -> endWithToast(getString(R.string.vc_peer_shut_down))
            25 -> findViewById<TextView>(R.id.tv_tips).apply {
                text = msg
                // An empty message hides the tip.
                visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /** The peer cancelled the call before this side answered. */
    fun onCallCancel(entity: CallerCancelCallNotiEntity) {
        // A cancel after connecting, or from anyone other than this peer, is ignored.
        if (connected || entity.peerInfo.uid != videoChatParams?.peerId) return
        endWithToast(getString(R.string.vc_peer_cancelled))
    }

    private fun onPush(type: String, body: JSONObject?) {
        // Only the red-packet push with a body is handled. A body that Gson maps to null is
        // dropped.
        if (type != EVENT_RED_PACKET_RAIN || body == null) return
        val config = GsonProvider.get().fromJson(body.toString(), RedPacketRainConfig::class.java) ?: return
        // runOnUiThread moves the view work to the main thread, whatever thread delivered the
        // push.
        runOnUiThread { startRedPacketRain(config) }
    }

    /** The server started a red-packet rain in this call: it falls, then the taps are submitted for the reward. */
    private fun startRedPacketRain(config: RedPacketRainConfig) {
        // A rain for another room is ignored. One with no room id is shown in any call.
        if (config.room_id != null && config.room_id != videoChatParams?.callId) return
        val rain = RedPacketRain(config.red_packet_id, config.room_id, config.session_id, config.source)
        val group = findViewById<RainPacketViewGroup>(R.id.rain_group)
        // When the rain ends, the submission of the taps runs in a coroutine on this screen's
        // lifecycle.
        group.redPacketRainFinishListener = {
            lifecycleScope.launch { RedPacketRainLauncher(this@MixVideoChatActivity, rain).invoke(lifecycleScope) }
        }
        group.start(lifecycleScope, rain, config.title, config.amount, config.gift_bag_num)
    }

    private fun endWithToast(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.show(message)
        // The appraisal follows only a call that was connected.
        endCall(connected)
    }

    /** The call is over: the stream is released, then the appraisal opens when the call was connected. */
    private fun endCall(appraise: Boolean) {
        // Only the first end does anything.
        if (finishing) return
        finishing = true
        val p = videoChatParams
        lifecycleScope.launch {
            MixVideoChatActivityFinishThisActivity(this@MixVideoChatActivity).invoke()
            if (appraise && p != null) {
                ARouter.getInstance().build("/video_chat/video_appraise")
                    .withString("url", p.peerPortrait)
                    .withString("nick", p.peerNick)
                    .withString("call_id", p.callId)
                    .navigation(this@MixVideoChatActivity)
            }
            // finishing is already set at this point, so on this path neither finishCallScreen nor
            // onDestroy calls releaseStream.
            finishCallScreen()
        }
    }

    private fun releaseStream(done: () -> Unit) {
        val p = videoChatParams
        // The room is left only when a call id exists, which means the call was placed or came
        // with one.
        if (p != null && p.callId.isNotEmpty()) streamOperator.logoutRoom(p.callId)
        streamOperator.stopPushStream()
        // The callback runs once the engine reports it is released, and finishCall waits for that
        // callback.
        streamOperator.release(done)
    }

    private fun finishCallScreen() {
        // Releases the stream without waiting for it, unless an end is already under way.
        if (!finishing) releaseStream {}
        finishing = true
        finishThisActivity()
    }

    override fun finishThisActivity() {
        removeFromStack()
        finish()
    }

    override fun onBackPressed() {
        // When connected, this asks before hanging up. While the peer is calling, it refuses.
        // Otherwise it cancels the outgoing call, or just closes when there are no params.
        if (connected) confirmHangup()
        else if (videoChatParams?.type == 1) refuseCall()
        else videoChatParams?.let { cancelCall(it.callId, it.peerId) } ?: finishCallScreen()
    }

    override fun onDestroy() {
        LongConnectManager.getInstance().unRegisterListener(pushListener)
        disposables.dispose()
        viewModel.resetCall()
        if (!finishing) releaseStream {}
        // Cleared only if it still holds this screen's params, so the params of a newer call stay.
        if (VideoChatState.videoChatParams === videoChatParams) VideoChatState.videoChatParams = null
        CallManager.updateCallId("")
        AppGlobals.syncPending = false
        super.onDestroy()
    }

    companion object {
        /** The push that starts a red-packet rain in a call (its body: RedPacketRainConfig). */
        const val EVENT_RED_PACKET_RAIN = "xiangyue.call.n.rain"
    }
}
