/*
 * Retrofit endpoints for the pairing flow: asking for a pair, answering, starting the media call,
 * replying when unpaid, reading records and settings, and cancelling. Each is a suspend function
 * wrapped in ApiResponse, and all but the settings read POST a request body.
 */
package app.finance

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.MatchInfo
import com.garnevio.xiangyue.repository.source.api.PairingAnswerBean
import com.garnevio.xiangyue.repository.source.api.PairingAnswerRequset
import com.garnevio.xiangyue.repository.source.api.PairingAskBean
import com.garnevio.xiangyue.repository.source.api.PairingAskRequset
import com.garnevio.xiangyue.repository.source.api.PairingCancelRequest
import com.garnevio.xiangyue.repository.source.api.PairingRecordRequset
import com.garnevio.xiangyue.repository.source.api.RqAnswerCallParams
import com.garnevio.xiangyue.repository.source.api.RspAnswerCallEntity
import com.garnevio.xiangyue.repository.source.api.SimulationAnswerRequset
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import app.core.network.model.BaseResponse

interface PairingApi {

    @POST("XIANGYUE_PAIRING_ASK")
    suspend fun askPairing(@Body request: PairingAskRequset): ApiResponse<PairingAskBean>

    @POST("XIANGYUE_PARING_ANSWER")
    suspend fun answerPairing(@Body request: PairingAnswerRequset): ApiResponse<PairingAnswerBean>

    /**
     * Starts the call through a media-center endpoint with RqAnswerCallParams and returns
     * RspAnswerCallEntity.
     */
    @POST("XIANGYUE_MEDIACENTER_CALL_START")
    suspend fun startCall(@Body params: RqAnswerCallParams): ApiResponse<RspAnswerCallEntity>

    @POST("XIANGYUE_PAIRING_NOT_PAY_REPLY")
    suspend fun replyPairingNotPay(@Body request: SimulationAnswerRequset): ApiResponse<BaseResponse>

    /**
     * Records come back as the same PairingAnswerBean type used for answers.
     */
    @POST("XIANGYUE_PAIRING_RECORD")
    suspend fun getPairingRecord(@Body request: PairingRecordRequset): ApiResponse<PairingAnswerBean>

    /**
     * The only GET here, with no parameters; settings come back as MatchInfo.
     */
    @GET("PAIRING_SETTING")
    suspend fun getPairingSetting(): ApiResponse<MatchInfo>

    /**
     * Cancelling, like the not-pay reply, returns only the BaseResponse envelope.
     */
    @POST("XIANGYUE_PAIRING_CANCEL")
    suspend fun cancelPairing(@Body request: PairingCancelRequest): ApiResponse<BaseResponse>
}
