package app.finance

import app.core.network.model.BaseResponse
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.source.api.AddAndRemoveFriend
import com.garnevio.xiangyue.repository.source.api.AvailableMum
import com.garnevio.xiangyue.repository.source.api.MelviTroList
import com.garnevio.xiangyue.repository.source.api.BindInviteCodeRequestBody
import com.garnevio.xiangyue.repository.source.api.BuyGuardListRequestBody
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.ChatVideo
import com.garnevio.xiangyue.repository.source.api.LongText
import com.garnevio.xiangyue.repository.source.api.CheckTwoFactorRequest
import com.garnevio.xiangyue.repository.source.api.ClearReadStateRequest
import com.garnevio.xiangyue.repository.source.api.CommitMylabReq
import com.garnevio.xiangyue.repository.source.api.DefaultChatVideo
import com.garnevio.xiangyue.repository.source.api.DeviceList
import com.garnevio.xiangyue.repository.source.api.DrawTaskBody
import com.garnevio.xiangyue.repository.source.api.EditRemarkRequest
import com.garnevio.xiangyue.repository.source.api.FeedLuckyList
import com.garnevio.xiangyue.repository.source.api.FreeCallResult
import com.garnevio.xiangyue.repository.source.api.GetChatPicList
import com.garnevio.xiangyue.repository.source.api.GetChatTextList
import com.garnevio.xiangyue.repository.source.api.GetLikeListRequest
import com.garnevio.xiangyue.repository.source.api.GetLikeListResult
import com.garnevio.xiangyue.repository.source.api.GuardList
import com.garnevio.xiangyue.repository.source.api.GuardStates
import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.InvisibleStatus
import com.garnevio.xiangyue.repository.source.api.LableListResult
import com.garnevio.xiangyue.repository.source.api.LikeStateResult
import com.garnevio.xiangyue.repository.source.api.MicBlogResult
import com.garnevio.xiangyue.repository.source.api.MicroBlogListResult
import com.garnevio.xiangyue.repository.source.api.MicroBlogRequest
import com.garnevio.xiangyue.repository.source.api.MissedCallsBean
import com.garnevio.xiangyue.repository.source.api.TaskTipModel
import com.garnevio.xiangyue.repository.source.api.OpenGuardList
import com.garnevio.xiangyue.repository.source.api.PropListResult
import com.garnevio.xiangyue.repository.source.api.PropShopItem
import com.garnevio.xiangyue.repository.source.api.PullBlack
import com.garnevio.xiangyue.repository.source.api.PullReport
import com.garnevio.xiangyue.repository.source.api.RechargeLimit
import com.garnevio.xiangyue.repository.source.api.ReportStatusEntity
import com.garnevio.xiangyue.repository.source.api.TaskTabModel
import com.garnevio.xiangyue.repository.source.api.ToggleCityVisibleRequest
import com.garnevio.xiangyue.repository.source.api.UpLoadChat
import com.garnevio.xiangyue.repository.source.api.UpLoadChatText
import com.garnevio.xiangyue.repository.source.api.UploadCertVideo
import com.garnevio.xiangyue.repository.source.api.UsePropRequest
import com.garnevio.xiangyue.repository.source.api.UsePropResult
import com.garnevio.xiangyue.repository.source.api.UserAddMomentRequest
import com.garnevio.xiangyue.repository.source.api.UserCertStatus
import com.garnevio.xiangyue.repository.source.api.UserCertDetail
import com.garnevio.xiangyue.repository.source.api.NeedCert
import com.garnevio.xiangyue.repository.source.api.DynamicClientSwitch
import com.garnevio.xiangyue.repository.source.api.UserPrivacy
import com.garnevio.xiangyue.repository.source.api.AgreePrivacyRequest
import com.garnevio.xiangyue.repository.source.api.UserLogoutReason
import com.garnevio.xiangyue.repository.source.api.LogoutReasonListEntity
import com.garnevio.xiangyue.repository.source.api.LogoutSubmitRequest
import com.garnevio.xiangyue.repository.source.api.ChatPriceList
import com.garnevio.xiangyue.repository.source.api.ChatSettingRequest
import com.garnevio.xiangyue.repository.source.api.SettingCertTip
import com.garnevio.xiangyue.repository.source.api.ChatSettingResult
import com.garnevio.xiangyue.repository.source.api.PairButtonInfo
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import com.garnevio.xiangyue.repository.source.api.UserVideo
import com.garnevio.xiangyue.repository.source.api.AppraiseCommitRequest
import com.garnevio.xiangyue.repository.source.api.AppraiseItem
import com.garnevio.xiangyue.repository.source.api.NickResponse
import com.garnevio.xiangyue.repository.source.api.PostWYYDDataRequest
import com.garnevio.xiangyue.repository.source.api.RedPacketRainReward
import com.garnevio.xiangyue.repository.source.api.RedPacketSubmitReq
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.repository.source.api.ShareParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import tech.fenmeria.network.model.BaseModel

/**
 * The user service: profiles, likes, labels, moments, chat pictures/videos/texts, tasks, guard, props, invites and
 * certification. Every call is a suspend function answering GSBaseResponse; each path is a URL key that
 * AuthHeaderInterceptor turns into its service-info URL.
 */
interface GSUserApi {

    // ---- profile

    /** The home page of [uid] as the user sees it (remark, like state, black list). */
    @GET("XIANGYUE_USER_HOMEPAGE")
    suspend fun getHomePageInfo(@Query("user_id") uid: Long): GSBaseResponse<GSUser.Info>

    @GET("XIANGYUE_USER_INFO")
    suspend fun getUserInfo(@Query("user_id") uid: Long, @Query("detail") detail: Int = 0): GSBaseResponse<GSUserInfo>

    @POST("XIANGYUE_USER_REMARK_EDIT")
    suspend fun editRemark(@Body request: EditRemarkRequest): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_MY_VIDEO")
    suspend fun getMyVideo(@Query("user_id") uid: Long, @Query("type") type: Long): GSBaseResponse<UserVideo>

    @POST("XIANGYUE_USER_MY_VIDEO_DELETE")
    suspend fun delete(@Body request: UpLoadChat): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_DEVICES")
    suspend fun getDevices(): GSBaseResponse<DeviceList>

    @GET("XIANGYUE_USER_DEVICE_REMOVE")
    suspend fun removeDevice(@Query("did") did: String, @Query("user_id") uid: Long): GSBaseResponse<BaseModel>

    // ---- likes, black list and reports

    @POST("XIANGYUE_USER_LIKE_ADD")
    suspend fun addFriend(@Body request: AddAndRemoveFriend): GSBaseResponse<LikeStateResult>

    @POST("XIANGYUE_USER_LIKE_REMOVE")
    suspend fun removeFriend(@Body request: AddAndRemoveFriend): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_LIKE_LIST")
    suspend fun getLikeList(@Body request: GetLikeListRequest): GSBaseResponse<GetLikeListResult>

    @POST("XIANGYUE_USER_LIKE_READ")
    suspend fun clearReadState(@Body request: ClearReadStateRequest): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_BLACK")
    suspend fun pullBlack(@Body request: PullBlack): GSBaseResponse<BaseResponse>

    @POST("XIANGYUE_USER_REPORT_REMOVE")
    suspend fun pullReport(@Body request: PullReport): GSBaseResponse<BaseResponse>

    @GET("XIANGYUE_USER_REPORT_STATUS")
    suspend fun getReportStatus(@Query("user_id") uid: Long): GSBaseResponse<ReportStatusEntity>

    /** The report reasons the report screen offers. */
    @GET("XIANGYUE_USER_REPORT_LIST")
    suspend fun getReportList(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.ReportList>

    /** Reports a user with the chosen reasons. */
    @POST("XIANGYUE_USER_REPORT")
    suspend fun report(@Body request: com.garnevio.xiangyue.repository.source.api.ReportRequest): GSBaseResponse<BaseResponse>

    /** A page of who looked at the user ([cursor] empty for the first). */
    @GET("XIANGYUE_USER_LOOKME_LIST")
    suspend fun getLookmeRecordList(@Query("cursor") cursor: String): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.LookmeRecordList>

    /** The same page as [getLookmeRecordList] (the message tab's who-looked-at-me page asks by this name). */
    @GET("XIANGYUE_USER_LOOKME_LIST")
    suspend fun fetchLookmeRecords(@Query("cursor") cursor: String): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.LookmeRecordList>

    @GET("XIANGYUE_USER_FREE_CALL")
    suspend fun freeCall(): GSBaseResponse<FreeCallResult>

    /** Says hello to [uid]: the server sends the user's greeting to that user. */
    /** A text the server keeps under [key] (e.g. XIANGYUE_WALLET_CRYSTAL_RULE, the earning rules). */
    @GET("XIANGYUE_CONFIG_LONG_TEXT")
    suspend fun getLongText(@Query("key") key: String): GSBaseResponse<LongText>

    /** The same text under the chat screen's name (LongTextFetcher). */
    @GET("XIANGYUE_CONFIG_LONG_TEXT")
    suspend fun fetchLongText(@Query("key") key: String): GSBaseResponse<LongText>

    @POST("XIANGYUE_USER_SAY_HELLO")
    suspend fun sayHello(@Query("peer_uid") uid: String): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_FEED_LUCKY_LIST")
    suspend fun getFeedLuckyList(@Query("user_id") uid: Long): GSBaseResponse<FeedLuckyList>

    @GET("XIANGYUE_USER_WY_TOKEN")
    suspend fun queryWYToken(): GSBaseResponse<BaseModel>

    /** The same query, with the anti-cheat SDK's token of this device. */
    @GET("XIANGYUE_USER_WY_TOKEN")
    suspend fun queryWYTokenResult(@Query("token") token: String?): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_ONLINE_FIRST_CHAT")
    suspend fun onlineFirstChat(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.RspOnlineFirstChatEntity>

    /** The same list, as the online first chat's fetchers call it. */
    @GET("XIANGYUE_USER_ONLINE_FIRST_CHAT")
    suspend fun getOnlineFirstChatList(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.RspOnlineFirstChatEntity>

    @GET("XIANGYUE_USER_MISSED_CALLS")
    suspend fun getMissedCalls(): GSBaseResponse<MissedCallsBean>

    /** Marks all the user's conversations read (the message list's read-all). */
    @POST("XIANGYUE_IM_READ_ALL")
    suspend fun readAll(): GSBaseResponse<BaseResponse>

    @GET("XIANGYUE_USER_LIKE_NUMS")
    suspend fun getLikeNums(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.LikeNumsResult>

    @GET("XIANGYUE_CHAT_VOICE_GUIDE")
    suspend fun getChatVoiceGuide(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.ChatVoiceGuideResult>

    @GET("XIANGYUE_USER_RECHARGE_LIMIT")
    suspend fun getRechargeLimit(): GSBaseResponse<RechargeLimit>

    @POST("XIANGYUE_USER_CITY_VISIBLE")
    suspend fun toggleCityVisible(@Body request: ToggleCityVisibleRequest): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CITY_VISIBLE")
    suspend fun setCityVisible(@Body request: ToggleCityVisibleRequest): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_FATE_RECOMMENDATION")
    suspend fun setFateCommendation(@Body request: com.garnevio.xiangyue.repository.source.api.ToggleFateCommendationRequest): GSBaseResponse<BaseModel>

    // ---- labels, invite code, certification

    @GET("XIANGYUE_USER_LABEL_LIST")
    suspend fun getLableList(): GSBaseResponse<LableListResult>

    @POST("XIANGYUE_USER_LABEL_COMMIT")
    suspend fun commitMylab(@Body request: CommitMylabReq): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_INVITE_INFO")
    suspend fun getInviteInfo(): GSBaseResponse<InviteInfo>

    @GET("XIANGYUE_USER_INVITE_INFO")
    suspend fun queryInviteInfo(): GSBaseResponse<InviteInfo>

    @GET("XIANGYUE_USER_INVITE_CHECK")
    suspend fun checkInviteCode(@Query("invite_code") inviteCode: String): GSBaseResponse<InviteInfo>

    @POST("XIANGYUE_USER_INVITE_BIND")
    suspend fun bindInviteCode(@Body request: BindInviteCodeRequestBody): GSBaseResponse<InviteInfo>

    @GET("XIANGYUE_USER_CERT_STATUS")
    suspend fun getUserCertStatus(): GSBaseResponse<UserCertStatus>

    /** The user's two-factor (real-name) certification. */
    @GET("CERT_TWO_FACTOR_CERT_DETAIL")
    suspend fun getTwoCertDetail(): GSBaseResponse<UserCertDetail>

    @GET("XIANGYUE_USER_CERT_STATUS")
    suspend fun userCertStatus(): GSBaseResponse<UserCertStatus>

    /** Whether the user's area asks for certification before the main screen (MainActivityInterceptor). */
    @GET("XIANGYUE_USER_NEED_CERT")
    suspend fun getNeedCert(): GSBaseResponse<NeedCert>

    @POST("XIANGYUE_USER_CERT_TWO_FACTOR")
    suspend fun checkTwoFactor(@Body request: CheckTwoFactorRequest): GSBaseResponse<BaseModel>

    /** A signed order for the face verification of [name] with the encrypted [id_card] (AuthFaceDialog). */
    @GET("XIANGYUE_USER_CERT_API_TICKET")
    suspend fun apiTicket(
        @Query("photo_type") photo_type: Int,
        @Query("name") name: String,
        @Query("id_card") id_card: String
    ): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.CertApiTicket>

    /** The face verification's result for the real-name certification. */
    @POST("XIANGYUE_USER_CERT_FACE")
    suspend fun checkCert(@Body request: com.garnevio.xiangyue.repository.source.api.CheckCertRequest): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CERT_VIDEO_UPLOAD")
    suspend fun uploadCertVideo(@Body request: UploadCertVideo): GSBaseResponse<BaseModel>

    // ---- moments

    @GET("XIANGYUE_MOMENT_PUBLISH_CHECK")
    suspend fun checkPublishPermission(): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_MOMENT_ADD")
    suspend fun addMoment(@Body request: UserAddMomentRequest): GSBaseResponse<BaseModel>

    /** A page of all users' moments after [cursor] ("" for the first), of the filter [type] when given. */
    @GET("XIANGYUE_MOMENT_SQUARE")
    suspend fun getSquareMoments(
        @Query("cursor") cursor: String,
        @Query("type") type: Int?,
        @Query("delete_position") deletePosition: Int?
    ): GSBaseResponse<MicBlogResult>

    /** A page of the moments of the users the user likes. */
    @GET("XIANGYUE_MOMENT_FRIENDS")
    suspend fun getFriendMoments(
        @Query("cursor") cursor: String,
        @Query("delete_position") deletePosition: Int?
    ): GSBaseResponse<MicBlogResult>

    /** A page of one user's moments. */
    @GET("XIANGYUE_MOMENT_USER")
    suspend fun getUserMoments(@Query("user_id") uid: Long, @Query("cursor") cursor: String): GSBaseResponse<MicroBlogListResult>

    @POST("XIANGYUE_MOMENT_LIKE")
    suspend fun likeMoment(@Body request: MicroBlogRequest): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_MOMENT_UNLIKE")
    suspend fun unlikeMoment(@Body request: MicroBlogRequest): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_MOMENT_DELETE")
    suspend fun deleteMoment(@Body request: MicroBlogRequest): GSBaseResponse<BaseModel>

    // ---- chat pictures, videos and common messages

    @GET("XIANGYUE_USER_CHAT_PIC_LIST")
    suspend fun getChatPicList(@Query("user_id") uid: Long, @Query("type") type: Long): GSBaseResponse<GetChatPicList>

    @POST("XIANGYUE_USER_CHAT_PIC_UPLOAD")
    suspend fun uploadChat(@Body request: UpLoadChat): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_PIC_DELETE")
    suspend fun deleteChatPic(@Body request: ChatDel): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_CHAT_VIDEO_LIST")
    suspend fun getChatVideos(): GSBaseResponse<List<ChatVideo>>

    @POST("XIANGYUE_USER_CHAT_VIDEO_UPLOAD")
    suspend fun upLoadChat(@Body request: UpLoadChat): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_VIDEO_DELETE")
    suspend fun deleteChat(@Body request: ChatDel): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_VIDEO_DELETE")
    suspend fun deleteChatVideo(@Body request: ChatDel): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_VIDEO_DEFAULT")
    suspend fun setDefaultChatVideo(@Body request: DefaultChatVideo): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_CHAT_TEXT_LIST")
    suspend fun getChatTextList(): GSBaseResponse<GetChatTextList>

    @GET("XIANGYUE_USER_CHAT_TEXT_LIST")
    suspend fun getChatTexts(): GSBaseResponse<GetChatTextList>

    @POST("XIANGYUE_USER_CHAT_TEXT_UPLOAD")
    suspend fun uploadChatText(@Body request: UpLoadChatText): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_TEXT_DELETE")
    suspend fun deleteChatText(@Body request: ChatDel): GSBaseResponse<BaseModel>

    // ---- tasks and sign-in

    @GET("XIANGYUE_TASK_TABS")
    suspend fun getTaskTabs(): GSBaseResponse<TaskTabModel>

    @POST("XIANGYUE_TASK_DRAW")
    suspend fun drawTask(@Body request: DrawTaskBody): GSBaseResponse<BaseModel>

    /** The reward for doing the task [taskId] today, or no data when it is done or drawn. */
    @GET("XIANGYUE_TASK_TIP")
    suspend fun getTaskTip(@Query("task_id") taskId: String): GSBaseResponse<TaskTipModel>

    // ---- guard

    @GET("XIANGYUE_GUARD_STATUS")
    suspend fun getGuardStatus(@Query("peer_uid") peerUid: Long): GSBaseResponse<GuardStates>

    @GET("XIANGYUE_GUARD_OPEN_LIST")
    suspend fun getOpenGuardList(@Query("peer_uid") peerUid: Long): GSBaseResponse<OpenGuardList>

    @POST("XIANGYUE_GUARD_BUY")
    suspend fun buyGuard(@Body request: BuyGuardListRequestBody): GSBaseResponse<BaseModel>

    /** A page of the users who guard the user. */
    @GET("XIANGYUE_GUARD_LIST")
    suspend fun getGuardList(@Query("cursor") cursor: String): GSBaseResponse<GuardList>

    @GET("XIANGYUE_USER_INVISIBLE_STATUS")
    suspend fun getInvisibleStatus(@Query("user_id") uid: Long, @Query("peer_uid") peerUid: Long): GSBaseResponse<InvisibleStatus>

    /** The same query as [getInvisibleStatus] (the call log asks by this name before it calls a user back). */
    @GET("XIANGYUE_USER_INVISIBLE_STATUS")
    suspend fun queryIsInvisible(@Query("user_id") uid: Long, @Query("peer_uid") peerUid: Long): GSBaseResponse<InvisibleStatus>

    /** A page of the user's video calls, newest first ([cursor] empty for the first). */
    @GET("XIANGYUE_VIDEO_CALL_RECORD_LIST")
    suspend fun getVideoRecordList(@Query("cursor") cursor: String): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.VideoRecordList>

    /** Hides the user from a peer, or shows them again (the chat card; the message list names it setUserInvisible). */
    @POST("XIANGYUE_USER_SET_INVISIBLE")
    suspend fun setInvisible(@Body request: com.garnevio.xiangyue.repository.source.api.UserSetInvisibleRequest): GSBaseResponse<BaseResponse>

    @POST("XIANGYUE_USER_SET_INVISIBLE")
    suspend fun setUserInvisible(@Body request: com.garnevio.xiangyue.repository.source.api.UserSetInvisibleRequest): GSBaseResponse<BaseResponse>

    // ---- props

    /** Sends the real-person photo of the portrait check for review (the authentication page's real-person item). */
    @POST("XIANGYUE_USER_CERT_PERSON_IMAGE")
    suspend fun updatePersonImage(@Body request: com.garnevio.xiangyue.repository.source.api.PersonImageRequest): GSBaseResponse<Any>

    @GET("XIANGYUE_PROPS_MINE")
    suspend fun getUserProps(@Query("cursor") cursor: String): GSBaseResponse<PropListResult>

    @POST("XIANGYUE_PROPS_USE")
    suspend fun useProp(@Body request: UsePropRequest): GSBaseResponse<UsePropResult>

    /** Exchanges gold for one of the shop's props (the exchange page). */
    @POST("XIANGYUE_PROPS_EXCHANGE")
    suspend fun usePropItem(@Body request: UsePropRequest): GSBaseResponse<UsePropResult>

    @GET("XIANGYUE_PROPS_SHOP_LIST")
    suspend fun propShopList(@Query("user_id") uid: String): GSBaseResponse<List<PropShopItem>>

    @GET("XIANGYUE_PROPS_AVAILABLE")
    suspend fun fetchUserMelvitroDetail(): GSBaseResponse<AvailableMum>

    /** A page ([size] from [cursor]) of the user's ingot changes in the month [yearMonth] (yyyyMM). */
    @GET("XIANGYUE_USER_MELVITRO_DETAIL")
    suspend fun getMelviTroDetail(@Query("user_id") uid: String, @Query("size") size: Int, @Query("cursor") cursor: Int?,
                                  @Query("year_month") yearMonth: String): GSBaseResponse<MelviTroList>

    // ---- account: logout, why a login was refused, cancelling an account deletion (account)

    @POST("XIANGYUE_USER_LOGOUT")
    suspend fun logout(@Query("did") did: String? = null, @Query("uid") uid: Long? = null): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_QUERY_LOGOUT_REASON")
    suspend fun getUserLogoutReason(): GSBaseResponse<UserLogoutReason>

    @POST("XIANGYUE_USER_LOGOUT_CANCEL")
    suspend fun cancelDeleteAccount(): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_USER_LOGOUT_REASONS")
    suspend fun getLogoutReasons(): GSBaseResponse<LogoutReasonListEntity>

    @POST("XIANGYUE_USER_LOGOUT_SUBMIT")
    suspend fun submitLogout(@Body request: LogoutSubmitRequest): GSBaseResponse<BaseModel>

    // ---- chat settings: the prices to choose from and the chosen ones (account)

    @GET("XIANGYUE_CHAT_PRICE_LIST")
    suspend fun getChatPriceList(): GSBaseResponse<ChatPriceList>

    @POST("XIANGYUE_CHAT_SETTING_UPDATE")
    suspend fun updateChatSetting(@Body request: ChatSettingRequest): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_CHAT_SETTING_CERT_TIP")
    suspend fun getSettingCertTip(): GSBaseResponse<SettingCertTip>

    /** The chat prices that [uid] has chosen, as gold coins. */
    @GET("XIANGYUE_CHAT_SETTING_GET")
    suspend fun getChatSetting(@Query("uid") uid: Long): GSBaseResponse<ChatSettingResult>

    /** The chat prices of the peer and of [uid], in that order. */
    @GET("XIANGYUE_CHAT_SETTING_PAIR")
    suspend fun getChatSetting(@Query("peer_uid") peerUid: Long, @Query("uid") uid: Long): GSBaseResponse<List<ChatSettingResult>>

    // ---- settings: the pairing switch and the app update check (account)

    @GET("XIANGYUE_PAIRING_BUTTON_INFO")
    suspend fun pairButtonInfo(): GSBaseResponse<PairButtonInfo>

    // ---- the hall (hall): its pages of users, its filters, the batch say-hi and the greeting voices

    @POST("XIANGYUE_HALL_FEED")
    suspend fun getFeed(@Body params: com.garnevio.xiangyue.repository.source.api.RqFeedParams): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.RspFeedEntity?>

    /** The popularity hall: the same pages, the most greeted users first. */
    @POST("XIANGYUE_HALL_FEED_POPULARITY")
    suspend fun getFeedPopularity(@Body params: com.garnevio.xiangyue.repository.source.api.RqFeedParams): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.RspFeedEntity?>

    @GET("XIANGYUE_HALL_FILTER_LIST")
    suspend fun selectFemaleList(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.SelectFemaleListEntity>

    /** The users a batch say-hi would go to now, or the seconds until one may be sent. */
    @GET("XIANGYUE_CHAT_UP_COOLING_TIME")
    suspend fun chatUpCoolingTime(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.GreetEntity>

    /** Sends the batch say-hi with the chosen greeting ([type] 1 text, 121 voice); answers the next cooling time. */
    @POST("XIANGYUE_CHAT_UP_SEND")
    suspend fun chatUpSend(@Query("chat_id") chatId: Long, @Query("type") type: Int): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.GreetEntity>

    @GET("XIANGYUE_USER_CHAT_VOICE_LIST")
    suspend fun getChatVoiceList(@Query("type") type: Int = 2): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.ChatVoiceList>

    // ---- the greeting voices' own screen (/user/chat/voice, chat): add one the record dialog uploaded (url, time,
    // remark), rename one (id, remark), delete one

    @POST("XIANGYUE_USER_CHAT_VOICE_UPLOAD")
    suspend fun uploadChatVoice(@Body request: com.garnevio.xiangyue.repository.source.api.ChatVoice): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_VOICE_UPDATE")
    suspend fun updateChatVoice(@Body request: com.garnevio.xiangyue.repository.source.api.ChatVoice): GSBaseResponse<BaseModel>

    @POST("XIANGYUE_USER_CHAT_VOICE_DELETE")
    suspend fun deleteChatVoice(@Body request: ChatDel): GSBaseResponse<BaseModel>

    @GET("XIANGYUE_APP_UPDATE_CHECK")
    suspend fun checkUpdate(): GSBaseResponse<GSUpdateModel>

    // ---- the main screen (start)

    /** The logged-in user's switches, asked with the device's anti-cheat token (Base64). */
    @GET("XIANGYUE_USER_DYNAMIC_CLIENT_SWITCH")
    suspend fun getDynamicClientSwitch(
        @Query("keys") keys: String,
        @Query("type") type: Int,
        @Query("token") token: String
    ): GSBaseResponse<DynamicClientSwitch>

    /** The privacy policy's current version for the user, and whether it waits for their consent. */
    @GET("XIANGYUE_USER_PRIVACY_INFO")
    suspend fun getUserPrivacy(): GSBaseResponse<UserPrivacy>

    /** The user's consent to a version of the privacy policy. */
    @POST("XIANGYUE_USER_PRIVACY_AGREE")
    suspend fun agreePrivacy(@Body request: AgreePrivacyRequest): GSBaseResponse<BaseModel>

    // video: the appraisal after a call, the nick shown in a call, the anti-cheat token, red-packet rain rewards

    @GET("XIANGYUE_VIDEO_APPRAISE_LIST")
    suspend fun fetchAppraiseList(): GSBaseResponse<List<AppraiseItem>>

    @POST("XIANGYUE_VIDEO_APPRAISE_COMMIT")
    suspend fun commitAppraise(@Body request: AppraiseCommitRequest): GSBaseResponse<BaseModel>

    /** A nickname proposed for a new user of [gender] (1 male, 2 female, 0 not chosen). */
    @GET("XIANGYUE_USER_RANDOM_NICK")
    suspend fun randomNick(@Query("gender") gender: Int): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.UserNickResponse>

    @GET("XIANGYUE_USER_NICK")
    suspend fun getNick(@Query("peer_uid") peerUid: Long): GSBaseResponse<NickResponse>

    @POST("XIANGYUE_WYYD_DATA")
    suspend fun postWYYDData(@Body request: PostWYYDDataRequest): GSBaseResponse<BaseResponse>

    /** The same upload under the name the chat screen calls it by (PostWyTokenCoroutine, scene "im"). */
    @POST("XIANGYUE_WYYD_DATA")
    suspend fun postWyyData(@Body request: PostWYYDDataRequest): GSBaseResponse<BaseResponse>

    /** The red-packet rain's reward; the request names the rain (its call_id field) and carries the encrypted taps. */
    @POST("XIANGYUE_RED_PACKET_RAIN_SUBMIT")
    suspend fun submitRedPacket(@Body request: RedPacketSubmitReq): GSBaseResponse<RedPacketRainReward>

    /** What the invite page shares (link, copied text, title, description). */
    @GET("XIANGYUE_USER_SHARE_PARAMS")
    suspend fun getShareParams(): GSBaseResponse<ShareParams>

    /** The message tab's pinned conversations, of the given target ids (comma-separated), and the system conversation. */
    @GET("XIANGYUE_IM_TOP_LIST")
    suspend fun getTopList(@Query("top_ids") topIds: String): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.TopList>

    /** The chat's banners (type 8). */
    @GET("XIANGYUE_BANNER_LIST")
    suspend fun getImBanners(@Query("type") type: Int): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.BannerModel>

    /** The banners of the chat's gift panel (type 6). */
    @GET("XIANGYUE_BANNER_LIST")
    suspend fun getGiftBanner(@Query("type") type: Int): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.BannerResult>

    /** The chat prices that the peer [uid] has chosen (the same query as getChatSetting). */
    @GET("XIANGYUE_CHAT_SETTING_GET")
    suspend fun getUserChatSetting(@Query("uid") uid: Long): GSBaseResponse<ChatSettingResult>

    /** The free chat messages the user has left. */
    @GET("XIANGYUE_USER_FREE_IM")
    suspend fun freeIm(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.FreeImResult>

    /** What the message tab's action center shows (its banners). */
    @GET("XIANGYUE_ACTION_CENTER")
    suspend fun getActionCenter(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.BannerModel>

    /** The text of the chat's pay rules. */
    @GET("XIANGYUE_IM_PAYPOINT_RULE")
    suspend fun getPaypointRule(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.PaypointRule>

    /** A page (from 0) of the users the user black-listed. */
    @GET("XIANGYUE_USER_BLACK_LIST")
    suspend fun getBlackList(@Query("page") page: Int): GSBaseResponse<List<com.garnevio.xiangyue.repository.source.api.BlackListItemEntity>>

    /** The new user's gift bag (free messages and call minutes; both 0 once it was given). */
    @GET("XIANGYUE_USER_GIFT_BAG")
    suspend fun queryGiftBag(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.FreeMsgResult>

    /** The user that the gift bag's free messages go to. */
    @GET("XIANGYUE_FEED_CHAT_FEMALE")
    suspend fun getFeedChatFemale(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.FeedChatFemale>

    /** The main screen's banners. */
    @GET("XIANGYUE_MAIN_BANNER")
    suspend fun getBanner(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.BannerModel>

    /** The app's icons. */
    @GET("XIANGYUE_APP_ICONS")
    suspend fun getAppIcons(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.AppIconsResult>

    /** Why the user may not edit their information. */
    @GET("XIANGYUE_USER_BLACK_DETAIL")
    suspend fun getBlackDetail(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.BlackDetail>

    /** A man's one-click chat. */
    @GET("XIANGYUE_MAN_ONE_CLICK_CHAT")
    suspend fun getManOneClickChat(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.GetManOneClickChatData>

    /** Other women in place of [request]'s users in a man's one-click chat. */
    @POST("XIANGYUE_MAN_ONE_CLICK_CHAT_REPICKUP")
    suspend fun rePickup(@Body request: com.garnevio.xiangyue.repository.source.api.ManRePickupRequest): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.ManRePickupResult>

    /** The user's current call as the server sees it. */
    @GET("XIANGYUE_USER_CALL_RECORD")
    suspend fun queryUserCallRecord(): GSBaseResponse<com.garnevio.xiangyue.repository.source.api.QueryUserCallRecord>
}
