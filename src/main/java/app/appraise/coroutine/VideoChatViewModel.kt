/*
 * Backs a video call screen by turning UI requests into repository calls and exposing the results
 * as LiveData. Each request method stores its parameters in a private emitter, and a public result
 * LiveData built with switchMap calls the matching repository method for each new value, following
 * only the newest repository LiveData. Server-pushed call events are not copied: the repository's
 * own LiveData objects are exposed directly, so this class and the repository share them. Recharge
 * info and the advance-state request go through a lazily injected FinanceApi on the IO dispatcher,
 * then update LiveData or toast on the main thread.
 */
package app.appraise.coroutine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.common.util.createExceptionHandler
import app.device.ToastUtils
import app.finance.FinanceApi
import app.guard.GuardedSetup
import app.im.entity.ConversationBase
import com.garnevio.xiangyue.base.utils.rx.RxExecutors
import com.garnevio.xiangyue.commoncomponent.routerparam.ReceiveCallEntity
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import com.garnevio.xiangyue.videochat.chat.model.CameraMaskEntity
import com.garnevio.xiangyue.videochat.chat.model.OpenOrCloseCameraEntity
import com.garnevio.xiangyue.videochat.chat.model.RqAnswerCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqCancelCallOutParams
import com.garnevio.xiangyue.videochat.chat.model.RqHangupCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqPreCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqRejectCallParams
import com.garnevio.xiangyue.videochat.chat.model.RqUserCallStatus
import com.garnevio.xiangyue.videochat.chat.model.VideoAuditNotPassedEntity
import com.garnevio.xiangyue.videochat.chat.model.VideoChatRechargeTipsEntity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.inject

class VideoChatViewModel(private val repository: VideoChatRepository):GuardedSetup() {
    var stateCode = 0
    /**
     * Koin resolves FinanceApi only on the first requireApi call, not when the view model is
     * built.
     */
    private val api: Lazy<FinanceApi> = inject(
        FinanceApi::class.java
    )
    /**
     * The emitters hold no state beyond their latest value; they exist only to feed the switchMap
     * results below.
     */
    private val preCallEmitter = MutableLiveData<RqPreCallParams>()
    private val preCallEmitterNoCheck = MutableLiveData<RqPreCallParams>()
    private val queryCallStatusEmitter=MutableLiveData<RqUserCallStatus>()
    private val cancelCallEmitter = MutableLiveData<RqCancelCallOutParams>()
    private val rejectCallEmitter = MutableLiveData<RqRejectCallParams>()
    private val answerCallEmitter = MutableLiveData<RqAnswerCallParams>()
    private val hangupCallEmitter = MutableLiveData<RqHangupCallParams>()

    /**
     * switchMap is lazy: repository.startCall runs only while startCallResult has an active
     * observer, and a newer request drops the older repository LiveData.
     */
    val startCallResult = preCallEmitter.switchMap {
        repository.startCall(it)
    }
    val startCallNoCheckResult = preCallEmitterNoCheck.switchMap {
        repository.startCallNoCheck(it)
    }

    /**
     * Only call_id from the status request reaches the repository; the other fields of
     * RqUserCallStatus are ignored here.
     */
    val callStatusResult = queryCallStatusEmitter.switchMap {
        repository.queryCallState(it.call_id)
    }
    val cancelCallResult = cancelCallEmitter.switchMap {
        repository.cancelCallOut(it)
    }


    val rejectCallResult=rejectCallEmitter.switchMap {
        repository.rejectCallIn(it)
    }
    val answerCallResult=answerCallEmitter.switchMap {
        repository.answerCallIn(it)
    }

    val hangupCallResult=hangupCallEmitter.switchMap {
        repository.hangupCall(it)
    }

    val rechargeInfo = MutableLiveData<RspGetRechargeInfoEntity>()
    val toastMessage = MutableLiveData<String>()

    /**
     * These are the repository's LiveData instances themselves, so values posted by the repository
     * reach observers here, and a value set through these fields is seen by the repository too.
     */
    val receiveCall:MutableLiveData<ReceiveCallEntity> = repository.receiveCallData
    val callSignal:MutableLiveData<Any> = repository.callRejectData
    val endSignal:MutableLiveData<Any> = repository.callTerminatedData
    val rechargeTips:MutableLiveData<VideoChatRechargeTipsEntity> = repository.rechargeTipsData
    val pendingState:MutableLiveData<Any> = repository.pairData
    val cameraState:MutableLiveData<OpenOrCloseCameraEntity> = repository.openCameraData
    val auditNotPassed:MutableLiveData<VideoAuditNotPassedEntity> = repository.auditNotPassedData
    val cameraMask:MutableLiveData<CameraMaskEntity> = repository.cameraMaskData
    val dialogState:MutableLiveData<ConversationBase> = repository.newMsgData
    val durationSeconds:MutableLiveData<Long> = repository.delayData



    fun fetchGoldData() {
        // Exceptions from the request, including network failures, go to the handler from
        // createExceptionHandler instead of crashing the coroutine.
        viewModelScope.launch(createExceptionHandler()) {
            val advanceState = withContext(Dispatchers.IO) {
                requireApi().getRechargeInfo(1)
            }
            // A response with null data shows its error_msg as a toast and leaves rechargeInfo
            // unchanged.
            advanceState.data?.let {
                rechargeInfo.postValue(it)
            } ?: ToastUtils.show(advanceState.error_msg)
        }
    }
    private fun requireApi() = api.value
    /**
     * LiveData.value must be set on the main thread; setting an equal params object again still
     * emits and repeats the repository call.
     */
    fun requestPreCall(preCallParams: RqPreCallParams) {
        preCallEmitter.value = preCallParams
    }
    fun requestPreCallNoCheck(preCallParams: RqPreCallParams) {
        preCallEmitterNoCheck.value = preCallParams
    }
    fun requestCallStatus(rqUserCallStatus: RqUserCallStatus){
        queryCallStatusEmitter.value=rqUserCallStatus
    }
    fun requestCancelCall(rqCancelCallOutParams: RqCancelCallOutParams) {
        cancelCallEmitter.value = rqCancelCallOutParams
    }
    fun requestAnswerCall(answerCallParams: RqAnswerCallParams) {
        answerCallEmitter.value = answerCallParams
    }
    fun requestRejectCall(rejectCallParams: RqRejectCallParams) {
        rejectCallEmitter.value = rejectCallParams
    }
    fun requestHangupCall(hangupCallParams: RqHangupCallParams) {
        hangupCallEmitter.value = hangupCallParams
    }
    /**
     * answerCall, hangupCall and advanceState are plain aliases that forward to the request
     * methods.
     */
    fun answerCall(answerCallParams: RqAnswerCallParams) = requestAnswerCall(answerCallParams)
    fun hangupCall(hangupCallParams: RqHangupCallParams) = requestHangupCall(hangupCallParams)
    fun advanceState(peer_uid: Long) = advanceStateRequest(peer_uid)
    /**
     * Only forwards the call id to repository.startHeartBeat.
     */
    fun removeCall(callId:String){
        repository.startHeartBeat(callId)
    }
    fun sendCallEvent(callId:String,eventType:Int,uid:Long){
        repository.openOrCloseCamera(callId, eventType, uid)
    }
    /**
     * maskId, maskUrl and maskType default to 0, "" and 0 but accept null, and are passed on
     * unchanged.
     */
    fun sendCallEventDetailed(callId:String,eventType:Int,uid:Long,maskId:Int?=0,maskUrl:String?="",maskType:Int?=0,req_id:String){
        repository.setCameraMask(callId, eventType, uid,maskId,maskUrl,maskType,req_id)
    }
    fun advanceStateRequest(peer_uid:Long){
        // Exceptions are handed to DelayedRetryErrorHandler together with this view model and
        // peer_uid.
        viewModelScope.launch(DelayedRetryErrorHandler(CoroutineExceptionHandler,this,peer_uid)) {
            val advanceState= withContext(Dispatchers.IO) {
                    requireApi().advanceStateRequest(peer_uid)
                }
            // A null response is dropped silently, with neither a retry nor a toast.
            if (advanceState!=null) {
                if (advanceState.dm_error!=0) {
                    // On a server error, ask again after two seconds
                    RxExecutors.Computation.delay(RetryRunnable(this@VideoChatViewModel, peer_uid), 2, TimeUnit.SECONDS)
                }else {
                    // Missing data or tips become "", so the blank check below filters both cases;
                    // toastMessage is set directly because viewModelScope resumes on the main
                    // thread.
                    val tips = advanceState.data?.tips?:""
                    if (tips.isNotBlank()) {
                        toastMessage.value = tips
                    }
                }
            }
        }
    }

    fun resetCall(){
        repository.deactivate()
    }


    /**
     * super.setup runs first, then the repository is released.
     */
    override fun setup() {
        super.setup()
        repository.release()
    }

}
