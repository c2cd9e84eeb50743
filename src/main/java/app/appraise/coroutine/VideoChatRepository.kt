/*
 * Wraps the call service for one video call session, running each request as a coroutine on a
 * main-thread scope. Each request reports loading, success or error through a fresh LiveData of
 * Resource. Long-connection pushes are moved to the main thread by the registered listener. They
 * are then routed by event name into shared LiveData fields or into onCallEvent of the open
 * MixVideoChatActivity. Two loops, the heartbeat and the call-state poll, repeat about every 3000
 * ms, each round launching the next coroutine from inside the previous one. deactivate stops only
 * the poll, while release cancels the scope, ending both loops and pending requests, and
 * unregisters the listener.
 */
package app.appraise.coroutine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import videochat.call.api.CallService
import im.message.api.LongConnectManager as LongConnectionManager
import app.common.util.IntimacyHelper
import app.video.core.common.util.createScope
import app.videochat.state.VideoChatState
import app.activity.stack.ActivityStackManager
import app.net.result.Resource
import app.im.entity.ConversationBase
import com.garnevio.xiangyue.commoncomponent.routerparam.ReceiveCallEntity
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.garnevio.xiangyue.videochat.chat.model.CameraMaskEntity
import com.garnevio.xiangyue.videochat.chat.model.OpenOrCloseCameraEntity
import com.garnevio.xiangyue.videochat.chat.model.RqAnswerCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqCancelCallOutParams
import com.garnevio.xiangyue.videochat.chat.model.RqHangupCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqHeatBeatParams
import com.garnevio.xiangyue.videochat.chat.model.RqOpenOrCloseCameraParams
import com.garnevio.xiangyue.videochat.chat.model.RqPreCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqRejectCallParams
import com.garnevio.xiangyue.videochat.chat.model.RspAnswerCallEntity
import com.garnevio.xiangyue.videochat.chat.model.RspCallUserEntity
import com.garnevio.xiangyue.videochat.chat.model.RspCancelCallOutEntity
import com.garnevio.xiangyue.videochat.chat.model.RspHangupCallEntity
import com.garnevio.xiangyue.videochat.chat.model.RspRejectCallEntity
import com.garnevio.xiangyue.videochat.chat.model.RspUserCallStatus
import com.garnevio.xiangyue.videochat.chat.model.VideoAuditNotPassedEntity
import com.garnevio.xiangyue.videochat.chat.model.VideoChatRechargeDescEntity
import com.garnevio.xiangyue.videochat.chat.model.VideoChatRechargeTipsEntity
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m.app.util.GsonProvider
import app.im.core.api.model.BaseEntity
import app.radar.util.toJsonString
import app.log.Logger
import org.json.JSONObject

class VideoChatRepository(private val api: CallService) {

    /**
     * Read only by the call-state poll; heartbeat rounds never check it, so deactivate leaves the
     * heartbeat running.
     */
    private var active: Boolean = true
    /**
     * Built from Dispatchers.Main.immediate; every request and both loops launch here, and
     * cancelling it in release stops them all.
     */
    private val scope = Dispatchers.Main.immediate.createScope()
    private val disposables = CompositeDisposable()
    val receiveCallData = MutableLiveData<ReceiveCallEntity>()  //接收呼叫
    val callRejectData = MutableLiveData<Any>()  //拒绝呼叫
    val callTerminatedData = MutableLiveData<Any>()  //通话结束
    val rechargeTipsData = MutableLiveData<VideoChatRechargeTipsEntity>() //余额不足提示
    val pairData = MutableLiveData<Any>() // 匹配成功
    val openCameraData = MutableLiveData<OpenOrCloseCameraEntity>() // 开启摄像头
    val auditNotPassedData = MutableLiveData<VideoAuditNotPassedEntity>() // 审核未通过
    val cameraMaskData = MutableLiveData<CameraMaskEntity>() // 违规截图违规审核
    val newMsgData = MutableLiveData<ConversationBase>() // 新消息通知
    /**
     * Receives whatever IntimacyHelper.parseGuardPeerUid returns for the guard-show push.
     */
    val delayData = MutableLiveData<Long>()
    /**
     * IM长连接,监听通话相关消息
     */
    private val eventListener = LongConnectionManager.MessageListener { event, json ->
        // pushes arrive on the long link's thread; the call's LiveData take them on the main thread
        app.device.MainHandler.getMainHandler().post { handleEvent(event, json) }
    }

    /**
     * Registration happens at construction, so every instance stays subscribed to pushes until
     * release unregisters it.
     */
    init {
        LongConnectionManager.getInstance().registerListener(eventListener)
    }

    fun deactivate() {
        active = false
    }

    /**
     * 发起呼叫（不做前置检查）
     */
    fun startCallNoCheck(preCallParams: RqPreCallParams): LiveData<Resource<RspCallUserEntity>> {
        val liveData = MutableLiveData<Resource<RspCallUserEntity>>()
        // Set synchronously with value instead of postValue, so observers see loading before the
        // request runs; this requires the caller to be on the main thread.
        liveData.value = Resource.loading(null)
        // Anything thrown by the suspend request lands here and becomes an error Resource carrying
        // the exception message.
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }
        scope.launch(coroutineContext) { //启动协程
            //执行IO耗时操作
            val result = api.prepareCallNoCheck(preCallParams)
            if (result.isSuccess()) {
                // A successful response without data is still reported as an error with an empty
                // message, unlike rejectCallIn, which substitutes a default entity.
                if (result.data != null) {
                    liveData.postValue(Resource.success(result.data!!))
                } else {
                    liveData.postValue(Resource.error("", null))
                }
            } else {
                // Server-side failures keep the server's code and message, so observers can tell
                // them apart from thrown errors, which carry no code.
                liveData.postValue(Resource.errorWithCode(result.dm_error, result.error_msg, null))
            }
        }
        return liveData
    }

    /**
     * 主动发起呼叫
     */
    fun startCall(preCallParams: RqPreCallParams): LiveData<Resource<RspCallUserEntity>> {
        val liveData = MutableLiveData<Resource<RspCallUserEntity>>()
        liveData.value = Resource.loading(null)
        //启动协程
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }
        // Same flow as startCallNoCheck; only the service method differs (prepareCall instead of
        // prepareCallNoCheck).
        scope.launch(coroutineContext) {
            //执行IO耗时操作
            val result = api.prepareCall(preCallParams)
            if (result.isSuccess()) {
                if (result.data != null) {
                    liveData.postValue(Resource.success(result.data!!))
                } else {
                    liveData.postValue(Resource.error("", null))
                }
            } else {
                liveData.postValue(Resource.errorWithCode(result.dm_error, result.error_msg, null))
            }
        }
        return liveData
    }

    /**
     * 被动接听呼叫（接听来电）
     */
    fun answerCallIn(answerCallParams: RqAnswerCallParams): LiveData<Resource<RspAnswerCallEntity>> {
        val liveData = MutableLiveData<Resource<RspAnswerCallEntity>>()
        //启动协程
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }

        scope.launch(coroutineContext) {
            // Exceptions are also caught inside the coroutine, so this try posts the error itself
            // and the handler only sees what escapes it.
            try {
                // Posted rather than set: postValue delivers later on the main thread, and a later
                // post before delivery replaces the pending one, so observers may skip loading.
                liveData.postValue(Resource.loading(null))
                val result = api.startCall(answerCallParams)
                if (result.isSuccess()) {
                    if (result.data != null) {
                        liveData.postValue(Resource.success(result.data!!))
                    } else {
                        liveData.postValue(Resource.error("", null))
                    }
                } else {
                    liveData.postValue(Resource.errorWithCode(result.dm_error, result.error_msg, null))
                }
            } catch (e: Exception) {
                liveData.postValue(Resource.error(e.message, null))
            }
        }
        return liveData
    }

    /**
     * 被动拒绝呼叫（拒绝来电）
     */
    fun rejectCallIn(rejectCallParams: RqRejectCallParams): LiveData<Resource<RspRejectCallEntity>> {
        val liveData = MutableLiveData<Resource<RspRejectCallEntity>>()
        //启动协程
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }
        scope.launch(coroutineContext) {
            try {
                liveData.postValue(Resource.loading(null))
                val result = api.refuseCall(rejectCallParams)
                if (result.isSuccess()) {
                    // A null body counts as success: a default RspRejectCallEntity is posted, so
                    // observers of a successful reject always get a non-null value.
                    val rspRejectCallEntity = result.data ?: RspRejectCallEntity()
                    liveData.postValue(Resource.success(rspRejectCallEntity))
                } else {
                    liveData.postValue(Resource.errorWithCode(result.dm_error, result.error_msg, null))
                }
            } catch (e: Exception) {
                liveData.postValue(Resource.error(e.message, null))
            }
        }
        return liveData
    }

    /**
     * 主动取消呼叫（取消呼叫）
     */
    fun cancelCallOut(cancelCallOutParams: RqCancelCallOutParams): LiveData<Resource<RspCancelCallOutEntity>> {
        val liveData = MutableLiveData<Resource<RspCancelCallOutEntity>>()
        liveData.postValue(Resource.loading(null))
        //启动协程
        val coroutineContext = Dispatchers.Main.immediate + CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }

        scope.launch(coroutineContext) {
            val result = api.cancelCall(cancelCallOutParams)
            if (result.isSuccess()) {
                val rspCancelCallOutEntity = result.data ?: RspCancelCallOutEntity()
                liveData.postValue(Resource.success(rspCancelCallOutEntity))
            } else {
                liveData.postValue(Resource.errorWithCode(result.dm_error, result.error_msg, null))
            }
        }
        return liveData
    }

    /**
     * 主动挂断(通话中挂断)
     */
    fun hangupCall(hangupCallParams: RqHangupCallParams): LiveData<Resource<RspHangupCallEntity>> {
        val liveData = MutableLiveData<Resource<RspHangupCallEntity>>()
        liveData.postValue(Resource.loading(null))
        //启动协程
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }
        scope.launch(coroutineContext) {
            val result = api.stopCall(hangupCallParams)
            if (result.isSuccess()) {
                // As in rejectCallIn, an empty successful reply becomes a default
                // RspHangupCallEntity rather than an error.
                val rspHangupCallEntity = result.data ?: RspHangupCallEntity()
                liveData.postValue(Resource.success(rspHangupCallEntity))
            } else {
                liveData.postValue(Resource.errorWithCode(result.dm_error, result.error_msg, null))
            }
        }
        return liveData
    }

    /**
     * 开启心跳（通话中定时发送）
     */
    fun startHeartBeat(callId: String) {
        // Each call starts an independent loop, so calling it twice for one call produces two
        // heartbeats.
        callHeartBeat(callId)

    }

    /**
     * 发送心跳
     */
    private fun callHeartBeat(callId: String, delay: Long = 0L) {
        // If a round throws, the loop is not lost: the handler starts a new round 3000 ms later,
        // so only the error codes below or a blank callId end it.
        val coroutineContext = CoroutineExceptionHandler { _, _ ->
            callHeartBeat(callId, 3000L)
        }
        scope.launch(coroutineContext) {
            // The first round from startHeartBeat waits 0 ms; later rounds wait 3000 ms, so beats
            // are about 3 s plus request time apart.
            delay(delay)
            if (callId.isNullOrBlank()) return@launch
            // This local holds the response and shadows the api field for the rest of the block.
            val api = api.sendHeartbeat(RqHeatBeatParams(callId))
            var errorResult = true
            if (api.isSuccess()) {
                errorResult = false
            } else {
                val activity = ActivityStackManager.getInstance().mixVideoChatActivity
                // Only these four codes stop the loop, each forwarded with its own event number;
                // for example 40015 gives onCallEvent(21, message) and no further beat. The loop
                // stops even when no call screen is open.
                when (api.dm_error) {
                    732 -> {
                        if (activity is MixVideoChatActivity) {
                            activity.onCallEvent(19, api.error_msg)
                        }
                    }
                    40014 -> {
                        if (activity is MixVideoChatActivity) {
                            activity.onCallEvent(20, api.error_msg)
                        }
                    }
                    40015 -> {
                        if (activity is MixVideoChatActivity) {
                            activity.onCallEvent(21, api.error_msg)
                        }
                    }
                    40016 -> {
                        if (activity is MixVideoChatActivity) {
                            activity.onCallEvent(22, api.error_msg)
                        }
                    }
                    else -> {
                        // Any other failure code is treated like success, so the heartbeat keeps
                        // going.
                        errorResult = false
                    }
                }

            }
            // 无错继续发送
            if (!errorResult)
                // Each round launches a new coroutine instead of looping, so no stack builds up;
                // once release cancels the scope, the new launch does not run its body.
                callHeartBeat(callId, 3000L)
        }
    }


    /**
     * 获取用户通话状态
     */
    fun queryCallState(callId: String) = getUserCallState(callId)

    /**
     * Starts an extra heartbeat loop after the given delay, alongside any loop already running.
     */
    fun forwardCallHeartBeat(callId: String, delay: Long) = callHeartBeat(callId, delay)

    /**
     * Every call starts its own polling loop that keeps posting into the returned LiveData until
     * deactivate or release.
     */
    fun getUserCallState(
        callId: String
    ): LiveData<Resource<RspUserCallStatus>> {
        val liveData = MutableLiveData<Resource<RspUserCallStatus>>()
        liveData.postValue(Resource.loading(null))
        getUserCallState(callId, liveData)
        return liveData
    }

    /**
     *  轮询用户通话状态
     */
    private fun getUserCallState(
        callId: String,
        liveData: MutableLiveData<Resource<RspUserCallStatus>>,
        delay: Long = 0L
    ) {
        // A thrown request does not end polling; the next round is scheduled 3000 ms later, as
        // after a normal round.
        val coroutineContext = CoroutineExceptionHandler { _, _ ->
            getUserCallState(callId, liveData, 3000L)
        }

        scope.launch(coroutineContext) {
            delay(delay)
            // Checked after the wait, so deactivate takes effect at the next round; a round
            // already past this check still posts its result.
            if (!active) return@launch
            if (callId.isNullOrBlank()) return@launch
            val api = api.getCallInfo(callId)
            if (api.isSuccess()) {
                if (api.data != null) {
                    liveData.postValue(Resource.success(api.data!!))
                } else {
                    liveData.postValue(Resource.error("", null))
                }
            } else {
                liveData.postValue(Resource.errorWithCode(api.dm_error, api.error_msg, null))

            }
            // Scheduled after every outcome, success or error, so the LiveData gets a new value
            // about every 3 s plus request time.
            getUserCallState(callId, liveData, 3000L)
        }
    }

    /**
     * 开启或关闭摄像头
     */
    fun openOrCloseCamera(
        callId: String,
        status: Int,
        user_id: Long
    ): LiveData<Resource<String>> {
        // The request parameters are built from callId, status and user_id.
        val rqOpenOrCloseCameraParams = RqOpenOrCloseCameraParams(callId, status, user_id)
        val liveData = MutableLiveData<Resource<String>>()
        liveData.postValue(Resource.loading(null))
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }
        scope.launch(coroutineContext) {
            val api = api.switchCamera(rqOpenOrCloseCameraParams)
            if (api.isSuccess()) {
                // A successful reply without data is reported as success with an empty string.
                liveData.postValue(Resource.success(api.data ?: ""))
            } else {
                liveData.postValue(Resource.errorWithCode(api.dm_error, api.error_msg, null))
            }
        }
        return liveData
    }

    /**
     * 快照图片遮罩
     */
    fun setCameraMask(
        callId: String,
        status: Int,
        user_id: Long,
        maskType: Int? = 0,
        maskText: String? = "",
        maskStatus: Int? = 0,
        req_id: String
    ): LiveData<Resource<String>> {
        // Arguments go in the order callId, user_id, status, the three mask fields, an empty
        // string, req_id. This differs from this method's parameter order and must keep matching
        // CameraMaskEntity's constructor.
        val cameraMaskEntity = CameraMaskEntity(
            callId, user_id, status, maskType, maskText, maskStatus, "", req_id
        )
        val liveData = MutableLiveData<Resource<String>>()
        liveData.postValue(Resource.loading(null))
        val coroutineContext = CoroutineExceptionHandler { _, throwable ->
            liveData.postValue(Resource.error(throwable.message, null))
        }
        scope.launch(coroutineContext) {
            val api = api.replyCoverScreen(cameraMaskEntity)
            if (api.isSuccess()) {
                liveData.postValue(Resource.success(api.data ?: ""))
            } else {
                liveData.postValue(Resource.errorWithCode(api.dm_error, api.error_msg, null))
            }
        }
        return liveData
    }

    /**
     * A null callId becomes an empty string, which the poll treats as blank, so it stops at once
     * without a request and posts nothing more to the given LiveData.
     */
    companion object {
        /** Polls the call's state again after delay, into the same LiveData. */
        fun forwardCallStatus(owner: VideoChatRepository, callId: String?, liveData: MutableLiveData<Resource<RspUserCallStatus>>, delay: Long) =
            owner.getUserCallState(callId ?: "", liveData, delay)
    }

    /**
     * After this the scope stays cancelled, so later requests on this instance never run. Pushes
     * already posted to the main handler can still reach handleEvent.
     */
    fun release() {
        scope.cancel()
        LongConnectionManager.getInstance().unRegisterListener(eventListener)
        disposables.dispose()
    }

    //处理事件通知
    private fun handleEvent(event: String, json: JSONObject?) {
        // Logs the raw payload, falling back to an empty string when toJsonString yields null.
        Logger.log("", json.toJsonString() ?: "")
        // Runs on the main thread through eventListener, which is why the shared LiveData are
        // written with value; event names not listed here are ignored.
        when (event) {
            "xiangyue.call.n.ct" -> {  //通话终止推送
                // The global call params are cleared before callTerminatedData fires, because
                // setValue notifies active observers synchronously and they should see the cleared
                // state.
                VideoChatState.setVideoChatParams(VideoChatParams(0, "", "", "", "", 0L, "", "", ""))
                // The payload is ignored and 1 only signals; setting the same value again still
                // notifies observers, so repeated pushes are not lost.
                callTerminatedData.value = 1
            }
            "xiangyue.call.n.cr" -> {  //挂断推送
                callRejectData.value = 1
            }
            "xiangyue.call.n.cst" -> {  //接收到来电
                // With a null json, json.toString() gives the text null, which Gson parses to
                // null, so this check also covers a missing payload.
                val receiveCallEntity = GsonProvider.get().fromJson(json.toString(), ReceiveCallEntity::class.java)
                if (receiveCallEntity != null) {
                    receiveCallData.value = receiveCallEntity
                }
            }
            "" -> {
                // Forwards the payload's call_id, or an empty string if absent, to the open call
                // screen; nothing happens when none is open.
                val activity = ActivityStackManager.getInstance().mixVideoChatActivity
                if (activity is MixVideoChatActivity) {
                    activity.onCallEvent(25, "", json?.optString("call_id") ?: "")
                }
            }
            "xiangyue.call.n.ht" -> {  //通话文案文案变更提示
                val newTipsEntity = GsonProvider.get().fromJson(json?.toString(), VideoChatRechargeDescEntity::class.java)
                if (newTipsEntity != null) {
                    val activity = ActivityStackManager.getInstance().mixVideoChatActivity
                    if (activity is MixVideoChatActivity) {
                        // A blank desc is passed on as an empty string, with the push's callId in
                        // both cases.
                        if (newTipsEntity.desc.isNullOrBlank()) {
                            activity.onCallEvent(25, "", newTipsEntity.callId)
                        } else {
                            activity.onCallEvent(25, newTipsEntity.desc, newTipsEntity.callId)
                        }

                    }
                }
            }
            "xiangyue.pair.c.gt" -> {  //余额不足提示文案
                // json?.toString() is null for a missing payload, and Gson returns null for null
                // input, so the check below drops it.
                val rechargeTipsEntity = GsonProvider.get().fromJson(json?.toString(), VideoChatRechargeTipsEntity::class.java)
                if (rechargeTipsEntity != null) {
                    rechargeTipsData.value = rechargeTipsEntity
                }
            }
            "xiangyue.pair.c.ve" -> {
                pairData.value = 1
            }
            "xiangyue.call.n.ca" -> {  //开启/关闭摄像头推送
                val openOrCloseCameraEntity = GsonProvider.get().fromJson(json.toString(), OpenOrCloseCameraEntity::class.java)
                if (openOrCloseCameraEntity != null) {
                    openCameraData.value = openOrCloseCameraEntity
                }
            }
            "xiangyue.pair.c.vnp" -> {  //发起视频审核未通过推送
                val auditNotPassedEntity = GsonProvider.get().fromJson(json.toString(), VideoAuditNotPassedEntity::class.java)
                if (auditNotPassedEntity != null) {
                    auditNotPassedData.value = auditNotPassedEntity
                }
            }
            "xiangyue.call.audit.bs" -> {  //截图审核违规
                val cameraMaskEntity = GsonProvider.get().fromJson(json.toString(), CameraMaskEntity::class.java)
                if (cameraMaskEntity != null) {
                    cameraMaskData.value = cameraMaskEntity
                }
            }
            "xiangyue.finance.guard.show" -> {
                Logger.log("KK", "")
                // The parsed value is published unchanged on delayData.
                val guardPeerUid = IntimacyHelper.parseGuardPeerUid(event, json)
                delayData.value = guardPeerUid
            }
            //新消息通知
            "im.n.new_msg" -> {
                // Only a payload that has a msg object produces a notification; otherwise the push
                // is dropped.
                json?.let {
                    val jsonObject = it.optJSONObject("msg")
                    jsonObject?.let {
                        val baseEntity = BaseEntity.fromJson(jsonObject.toString(), ConversationBase::class.java)
                        newMsgData.value = baseEntity
                    }

                }
            }
            "xiangyue.call.n.csp" -> {
                // Same forwarding as the empty-name event, but with event number 24.
                val activity = ActivityStackManager.getInstance().mixVideoChatActivity
                if (activity is MixVideoChatActivity) {
                    activity.onCallEvent(24, "", json?.optString("call_id") ?: "")
                }
            }
        }
    }

}
