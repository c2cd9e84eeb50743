/*
 * Retrofit suspend endpoints for sending gifts and reading gift-wall data, each wrapped in
 * ApiResponse, with a single key as the path.
 */
package app.finance

import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import app.core.network.model.BaseResponse

interface GiftApi {

    @POST("XIANGYUE_SEND_GIFT_BUZ_SEND")
    suspend fun sendGift(@Body giftP: GSGiftAPIModel.GSGift): ApiResponse<BaseResponse>

    /**
     * Activity gifts take the same GSGift body as regular gifts and differ only in endpoint.
     */
    @POST("ACTIVITY_GIFT_SEND")
    suspend fun sendActivityGift(@Body giftP: GSGiftAPIModel.GSGift): ApiResponse<BaseResponse>

    @GET("XIANGYUE_GIFTWALL_FIRST_SCREEN")
    suspend fun getGiftWallFirstScreen(
        @Query("buz_type") buzType: Int,
        @Query("peer_uid") uid: Long
    ): ApiResponse<GSGiftAPIModel.WallResponse>

    /**
     * Query names differ from the Kotlin names: wallId is sent as gift_wall_id, and uid as
     * peer_uid in the call above.
     */
    @GET("ACTIVITY_GIFT_WALL")
    suspend fun getGiftWallCheck(
        @Query("buz_type") buzType: Int,
        @Query("gift_wall_id") wallId: Long,
        @Query("call_id") callId: String
    ): ApiResponse<GSGiftAPIModel.GiftWallCheckResponse>
}
