/*
 * Declares finance-related HTTP calls for Retrofit, which builds the implementation. Each suspend
 * method becomes one GET or POST on the path in its annotation: @Query arguments are added to the
 * URL, and @Body objects are serialized by the Retrofit instance's converter. Replies are parsed
 * into the model inside GSBaseResponse, except in the last two methods, which use
 * api.response.ApiResponse. The three pre-order methods post the same RqGetOrderParams and tdid to
 * one path and differ only in the model they parse the reply as, so the caller must pick the
 * method whose model fits the reply it expects. The two withdraw-prepare methods also share a
 * path; one of them adds a money parameter.
 */
package app.finance

import com.garnevio.xiangyue.repository.source.api.AdvanceStateRequestData
import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.BannerResult
import com.garnevio.xiangyue.repository.source.api.CheckCanScreenShots
import com.garnevio.xiangyue.repository.source.api.ExportData
import com.garnevio.xiangyue.repository.source.api.IntegralGoodsModel
import com.garnevio.xiangyue.repository.source.api.MyCrystalDetailListModel
import com.garnevio.xiangyue.repository.source.api.OtherCrystalDetailListModel
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.repository.source.api.RechargeRewardData
import com.garnevio.xiangyue.repository.source.api.RqExchangeRequest
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.RqWithdrawBody
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeHistoryEntity
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import com.garnevio.xiangyue.repository.source.api.UserCertDetail
import com.garnevio.xiangyue.repository.source.api.UserImNotEnoughModel
import com.garnevio.xiangyue.repository.source.api.UserIncomesModel
import com.garnevio.xiangyue.repository.source.api.UserWalletModel
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import com.garnevio.xiangyue.repository.source.api.WithDrawGoodsModel
import com.garnevio.xiangyue.repository.source.api.WithdrawPrepareModel
import com.garnevio.xiangyue.repository.source.api.YinshangOrderModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths carry no leading slash, so Retrofit resolves them against the base URL of whichever
 * instance creates this interface. Methods with a default argument (getRechargeInfo, getBanner)
 * still always send that query parameter, as 0 when the caller leaves it out.
 */
interface FinanceApi {

    /**
    获取充值配置信息
     */
    @GET("XIANGYUE_PAY_PRODUCT_LIST")
    suspend fun getRechargeInfo(@Query("disable_bonus_gold_coin") type: Int = 0): GSBaseResponse<RspGetRechargeInfoEntity>

    /**
     * peer_uid goes out as a Long query value, under the same name and type that
     * advanceStateRequest uses.
     */
    @GET("XIANGYUE_IM_NOT_ENOUGH")
    suspend fun queryBottomContent(@Query("peer_uid") peer_uid: Long): GSBaseResponse<UserImNotEnoughModel>


    /**
     * 提交金币兑换申请
     */
    @POST("XIANGYUE_FINANCE_COIN_EXCHANGE_APPLY")
    suspend fun coinExchangeApply(@Body requestBody: RqExchangeRequest): GSBaseResponse<BaseModel>

    /**
     * 预订单
     */
    @POST("PRE_PAY_ORDER_V2")
    suspend fun getYinshangOrderDetail(
        @Body requestBody: RqGetOrderParams,
        @Query("tdid") tdid: String
    ): GSBaseResponse<YinshangOrderModel>

    /**
     * 提交提现申请
     */
    @POST("XIANGYUE_FINANCE_WITHDRAW_APPLY")
    suspend fun withdrawApply(@Body requestBody: RqWithdrawBody): GSBaseResponse<BaseModel>

    /**
     * Parses into UserCertDetail, the same model that getTwoCertDetail returns from a different
     * path, so a change to that class affects both calls.
     */
    @GET("XIANGYUE_CERT_USER_DETAIL")
    suspend fun getUserCertDetail(): GSBaseResponse<UserCertDetail>

    /**
     * 提现准备
     */
    @GET("XIANGYUE_FINANCE_WITHDRAW_PREPARE")
    suspend fun getWithdrawPrepareWithMoney(
        @Query("coin_kind") coin_kind: String,
        @Query("money") money: Long,
    ): GSBaseResponse<WithdrawPrepareModel>

    /**
     * 详情接口
     */
    @GET("XIANGYUE_PAY_DETAIL_GET")
    suspend fun getPayDetail(
        @Query("buz_id") buz_id: String
    ): GSBaseResponse<PayResultEntity>

    /**
     * 好友给的翡翠宝箱详情
     */
    @GET("XIANGYUE_ACTIVITY_20221213_INVITEE_INCOME_LIST")
    suspend fun getOtherCrystalDetailList(
        @Query("target_uid") target_uid: Int
    ): GSBaseResponse<OtherCrystalDetailListModel>

    /**
     * 充值金额之后的奖励接口
     */
    @GET("XIANGYUE_FINANCE_PRODUCT_LIST_RECHARGE_TIP")
    suspend fun rechargeReward(
        @Query("charge_id") chargeId: Long
    ): GSBaseResponse<RechargeRewardData>

    /**
     * 预订单 com.alipay
     */
    @POST("PRE_PAY_ORDER_V2")
    suspend fun getAlipayOrderDetail(
        @Body requestBody: RqGetOrderParams,
        @Query("tdid") tdid: String
    ): GSBaseResponse<AlipayOrderModel>

    /**自己的宝箱列表*/
    @GET("XIANGYUE_ACTIVITY_20221213_STATUS")
    suspend fun getMyCrystalDetailList(): GSBaseResponse<MyCrystalDetailListModel>

    /**
     * 提现准备
     */
    @GET("XIANGYUE_FINANCE_WITHDRAW_PREPARE")
    suspend fun getWithdrawPrepare(
        @Query("coin_kind") coin_kind: String
    ): GSBaseResponse<WithdrawPrepareModel>

    /**
     * Sends only peer_uid and reads AdvanceStateRequestData. Despite the method's name it is a
     * GET, so the request has no body.
     */
    @GET("XIANGYUE_USER_PEER_COST_PROTECT")
    suspend fun advanceStateRequest(
        @Query("peer_uid") peer_uid: Long
    ): GSBaseResponse<AdvanceStateRequestData>


    /**
     * 预订单 com.tencent.mm
     *
     */
    @POST("PRE_PAY_ORDER_V2")
    suspend fun getWechatOrderDetail(
        @Body requestBody: RqGetOrderParams,
        @Query("tdid") tdid: String
    ): GSBaseResponse<WechatOrderModel>

    /** 积分提现列表
     */
    @GET("XIANGYUE_FINANCE_WITHDRAW_EXCHANGE_GOODS_LIST")
    suspend fun getWithDrawExchangeGoodsList(): GSBaseResponse<WithDrawGoodsModel>

    /**
     * Takes no arguments, so the request URL is the bare path resolved against the base URL.
     */
    @GET("CERT_TWO_FACTOR_CERT_DETAIL")
    suspend fun getTwoCertDetail(): GSBaseResponse<UserCertDetail>

    /**
     * The app's settings, asked with the device's anti-cheat token (Base64).
     */
    @GET("XIANGYUE_USER_CLIENT_SWITCH")
    suspend fun checkCanScreenShots(@Query("token") token: String): GSBaseResponse<CheckCanScreenShots>

    /**积分兑换金币列表*/
    @GET("XIANGYUE_FINANCE_COIN_EXCHANGE_GOODS_LIST")
    suspend fun getCoinExchangeProductList(): GSBaseResponse<IntegralGoodsModel>

    /**
     * 获取充值历史
     */
    @GET("XIANGYUE_APP_RECENT_RECHARGE_HISTORY")
    suspend fun getRechargeHistory(): GSBaseResponse<RspGetRechargeHistoryEntity>

    /**
     *获取用户钱包信息
     */
    @GET("XIANGYUE_FINANCE_WALLET_INFO_GET")
    suspend fun getUserWalletInfo(): GSBaseResponse<UserWalletModel>

    /**
     *导出表格
     */
    @GET("XIANGYUE_ACTIVITY_20221213_INVITEE_INCOME_LIST_EXPORT")
    suspend fun export(): GSBaseResponse<ExportData>

    /**
     *获取用户收益列表
     */
    @GET("XIANGYUE_FINANCE_USER_INCOMES")
    suspend fun getUserIncomes(): GSBaseResponse<UserIncomesModel>

    /** The banners of a page (the recharge screen's when no type is given; 6 the gift panel, 7 the video call). */
    @GET("XIANGYUE_BANNER_LIST")
    suspend fun getBanner(@Query("type") type: Int = 0): api.response.ApiResponse<BannerResult>

    /** The video task of a call: its reward steps. */
    @GET("XIANGYUE_FINANCE_VIDEO_REWARD")
    suspend fun financeVideoReward(@Query("call_id") callId: String): api.response.ApiResponse<com.garnevio.xiangyue.repository.source.api.VideoTaskData>
}
