/*
 * Retrofit interface for the call lifecycle: preparing, starting, refusing, cancelling and
 * stopping a call, plus heartbeats, camera actions, cover-screen replies and a call-status lookup.
 * Every method is a suspend function, so it must be called from a coroutine, and each returns an
 * ApiResponse wrapping a typed result. The paths are action names resolved against the Retrofit
 * base URL. Apart from getCallInfo, each method sends its parameter object as the request body
 * through POST.
 */
package videochat.call.api

import api.response.ApiResponse
import com.garnevio.xiangyue.videochat.chat.model.CameraMaskEntity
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CallService {

    @POST("XIANGYUE_MEDIACENTER_CALL_COVER_SCREEN_REPLY")
    suspend fun replyCoverScreen(@Body bean: CameraMaskEntity): ApiResponse<String>

    @POST("XIANGYUE_MEDIACENTER_CALL_START")
    suspend fun startCall(@Body bean: RqAnswerCallParams): ApiResponse<RspAnswerCallEntity>

    @POST("XIANGYUE_MEDIACENTER_CALL_CANCEL")
    suspend fun cancelCall(@Body bean: RqCancelCallOutParams): ApiResponse<RspCancelCallOutEntity>

    @POST("XIANGYUE_MEDIACENTER_CALL_STOP")
    suspend fun stopCall(@Body bean: RqHangupCallParams): ApiResponse<RspHangupCallEntity>

    /**
     * The response payload is typed Any, so callers get no typed result from a heartbeat.
     */
    @POST("XIANGYUE_MEDIACENTER_CALL_HEART")
    suspend fun sendHeartbeat(@Body bean: RqHeatBeatParams): ApiResponse<Any>

    @POST("XIANGYUE_MEDIACENTER_CALL_CAMARA_ACTION")
    suspend fun switchCamera(@Body bean: RqOpenOrCloseCameraParams): ApiResponse<String>

    @POST("XIANGYUE_MEDIACENTER_CALL_PREPARE")
    suspend fun prepareCall(@Body bean: RqPreCallParams): ApiResponse<RspCallUserEntity>

    @POST("XIANGYUE_MEDIACENTER_CALL_REFUSE")
    suspend fun refuseCall(@Body bean: RqRejectCallParams): ApiResponse<RspRejectCallEntity>

    /**
     * This is the only GET; the call id travels in the call_id query parameter instead of a body.
     */
    @GET("XIANGYUE_MEDIACENTER_CALL_CALL_INFO")
    suspend fun getCallInfo(@Query("call_id") callId: String): ApiResponse<RspUserCallStatus>

    /**
     * Takes the same request and returns the same response types as prepareCall, but posts to a
     * separate V2 endpoint.
     */
    @POST("XIANGYUE_MEDIACENTER_CALL_PREPARE_V2")
    suspend fun prepareCallNoCheck(@Body bean: RqPreCallParams): ApiResponse<RspCallUserEntity>
}
