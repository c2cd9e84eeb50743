/*
 * Runs a video chat match flow. It loads pairing settings, starts a pairing request, queries the
 * record of a request and cancels one, each through the injected PairingApi. Each call launches
 * its own coroutine in viewModelScope and runs the network call on the IO dispatcher. Results are
 * then assigned to LiveData that the screen observes, and nothing orders one call against another.
 * recordPairing and cancelMatch take the ask number that names an earlier request.
 */
package app.videochat.match

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.user.UserManager
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.DateFormatHelper
import app.finance.PairingApi
import api.response.ApiResponse
import app.guard.GuardedSetup
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.commoncomponent.track.code.TrackMatch
import com.garnevio.xiangyue.repository.source.api.MatchInfo
import com.garnevio.xiangyue.repository.source.api.PairingAnswerBean
import com.garnevio.xiangyue.repository.source.api.PairingAskBean
import com.garnevio.xiangyue.repository.source.api.PairingAskRequset
import com.garnevio.xiangyue.repository.source.api.PairingCancelRequest
import com.garnevio.xiangyue.repository.source.api.PairingRecordRequset
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.network.model.BaseResponse
import org.koin.java.KoinJavaComponent.inject

class PairViewModel : GuardedSetup() {
    var videoChatParams = MutableLiveData<Pair<Int, VideoChatParams?>>()

    var matchInfo = MutableLiveData<MatchInfo>()
    /**
     * Resolved from Koin lazily, on first use inside one of the launched coroutines rather than at
     * construction.
     */
    private val matchRepository: PairingApi by inject(PairingApi::class.java)

    //匹配请求接口结果返回
    var pairingAskResult = MutableLiveData<ApiResponse<PairingAskBean>?>()

    //取消匹配返回结果
    var pairingCancelResult = MutableLiveData<ApiResponse<BaseResponse>?>()

    //配对记录返回结果
    var pairingAnswerResult = MutableLiveData<ApiResponse<PairingAnswerBean>?>()

    /** The same results under the names the match screen observes. */
    val pairingAsk get() = pairingAskResult
    /**
     * These return the same LiveData instances, so an observer of either name sees every update.
     */
    val cancelResult get() = pairingCancelResult
    val pairingAnswer get() = pairingAnswerResult

    /** The request timed out: it is cancelled with status 1. */
    fun reportMatchTick(askNo: String, status: Int) = cancelMatch(askNo, status)

    /** Asks again how the request stands. */
    fun reportMatchTimeout(askNo: String) = recordPairing(askNo)

    /**
     * Posts a tracking event stamped with the current date, then sends an ask request for the
     * current user's uid.
     */
    fun startMatch() {
        // The handler posts null on any failure, including a thrown request, so pairingAskResult
        // observers get an update.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> pairingAskResult.postValue(null) }) {
            // formatCurrentDate may return null, in which case the event carries an empty string.
            val currentDate = DateFormatHelper.formatCurrentDate()
            EventPoster.post(TrackMatch(currentDate ?: "", 0))
            // withContext suspends until the IO call returns, then the assignment runs back on
            // viewModelScope's main dispatcher, so value can be set directly rather than posted.
            pairingAskResult.value = withContext(Dispatchers.IO) {
                matchRepository.askPairing(
                    PairingAskRequset(
                        2,
                        UserManager.getUserInfo().uid
                    )
                )
            }
        }
    }

    fun recordPairing(askNo: String) {
        // The empty handler swallows every failure, so pairingAnswerResult keeps its previous
        // value and observers get no update.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            pairingAnswerResult.value = withContext(Dispatchers.IO) {
                matchRepository.getPairingRecord(
                    PairingRecordRequset(
                        UserManager.getUserInfo().uid,
                        askNo
                    )
                )
            }
        }
    }

    fun fetchMatchData() {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            var response = withContext(Dispatchers.IO) {matchRepository.getPairingSetting()}
            // Settings are published only when the response carries data; otherwise the response's
            // error message is shown as a toast.
            if (response?.data != null) {
                matchInfo.value = response.data
            } else {
                ToastUtils.show(response.error_msg)
            }
        }
    }

    /**
     * Callers that omit status send 3; reportMatchTick forwards whatever status it receives.
     */
    fun cancelMatch(ask: String, status: Int = 3) {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> pairingCancelResult.postValue(null) }) {
            pairingCancelResult.value = withContext(Dispatchers.IO) {
                matchRepository.cancelPairing(
                    PairingCancelRequest(
                        ask,
                        status
                    )
                )
            }
        }
    }
}
