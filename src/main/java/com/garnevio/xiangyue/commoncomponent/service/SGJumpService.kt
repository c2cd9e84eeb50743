package com.garnevio.xiangyue.commoncomponent.service

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.rmbasecomponent.fenronia.FenroniaModel

/**
 * Kotlin lets only this interface declare these defaults, since implementations may not restate
 * them. Changing one here changes every call made through the interface. A default such as
 * FenroniaModel() is built again on each call that leaves that argument out.
 */
interface SGJumpService {

    //跳系统im聊天界面
    fun jumpToSystemImChat(context: Context, chatComeParams: ChatComeParams)

    //跳主页
    fun jumpToMain(context: Context, callback: (() -> Unit)? = null)

    fun jumpToLazyWebView(context: Context, url: String)

    fun jumpToLazyWebView(context: Context, url: String, type: Int)

    // 跳转到设置界面
    fun jumpToSetting(context: Context)

    // 跳转到匹配
    fun jumptoMatch(context: FragmentActivity)

    fun jumpToHomePage(uid: Long)

    /** The user's profile: their homepage (LinkSpan's name). */
    fun jumpToProfile(uid: Long) = jumpToHomePage(uid)

    fun jumpToHomePage(uid: Long, imId: Long, familyId: Long)

    // 视频拍摄界面
    fun jumpToVideoRecord()

    fun jumpToPercentUserInfoPage(context: Context, callback: (() -> Unit)?)

    //跳转到登录
    fun jumpToLogin(
        context: Context,
        fenroniaModel: FenroniaModel = FenroniaModel(),
        isShowTipDialog: Boolean = false,
        callback: (() -> Unit)?,
    )

    //跳转到个人信息页
    fun jumpToEditUserInfoPage(context: Context, isNeedCheck: Boolean = false)

    // 跳web界面
    fun jumpToWebView(context: Context, url: String?)

    //跳转到视频
    fun jumpToVideoChat(
        activity: Activity,
        videoChatParams: VideoChatParams,
        listener: (() -> Unit)?
    )

    // 通用消息主页
    fun jumpToCommonMsg(activity: Activity)

    //跳转到im聊天页
    fun jumpToImChat(context: Context, chatComeParams: ChatComeParams)

    //跳转到绑定界面
    fun jumpToBind(
        context: Context,
        enterType: Int = 0,
        fenroniaModel: FenroniaModel = FenroniaModel(),
        callback: (() -> Unit)?,
    )

    //跳转到喜欢列表页
    fun jumpToLikeList(context: Context, pageType: Int)

    //跳转到真人认证
    fun jumpToRealPersonAuth(context: Context, cannotFinish: Int, callback: (() -> Unit)?)

    fun jumpToShowTips(activity: Activity, scene: String)

    // 跳转开通守护团
    fun jumpToOpenGuard(
        activity: Activity,
        peerUid: Long,
        nickName: String,
        photo: String,
        from: Int,
        requestCode: Int
    )

    fun jumpToPhotoList(activity: Activity, photoListParams: PhotoListParams)

    // 跳转到守护榜页面
    fun jumpToGuardList()

    // 跳转到家族管理
    fun jumpToFamilyManager(context: Context, fid: Long)

    fun jumpToFamilyManager(context: Context, fid: Long, imGroupId: Long)

    fun jumpToGuideComplete(context: Context, scene: String, callback: (() -> Unit)?)

    // 跳转进图片
    fun jumpToPhotoView(context: Context, url: String)

    /**
     * A call with three or four arguments resolves to this overload and a call with two resolves
     * to the one above. Renaming or reordering parameters here can move existing calls from one
     * overload to the other.
     */
    fun jumpToPhotoView(context: Context, url: String, isMale: Boolean, isShowBack: Boolean = false)

    // 跳转到积分页面
    fun jumpToIntegralPage(context: Context, callback: (() -> Unit)?)

    /**
     * Only activity, peerInfo and callFrom are required. Named arguments let a caller set any one
     * of the later parameters, for example isInvisible, without passing the ones before it.
     */
    fun jumpToVideoCallPage(
        activity: FragmentActivity,
        peerInfo: GSProfile,
        callFrom: Int,
        callId: String = "",
        pushAddr: String = "",
        pullAddr: String = "",
        isInvisible: Boolean = false,
    )

    fun jumpToOnlineFirstChat()

    fun jumpToCheckNameAndId(context: Context, cannotFinish: Int, callback: (() -> Unit)?)

    // 跳转到家族
    fun jumpToFamily(context: Context)

    // 跳转到系统im聊天界面
    fun jumpToNewSystemImChat(context: Context, chatComeParams: ChatComeParams)

    fun jumpToUnRepeatList()

    fun jumpToClose(context: Context, content: String)

    // 跳转手机号退出登录
    fun jumpToLogoutPhone(context: Context, reasons: ArrayList<String>)

    /** Logs out on this device and opens login (the main screen's logout dialog). */
    fun logout()

    fun jumpToEnterInviteCode(nick: String?, uid: Long)

    // 跳转到任务
    fun jumpToTask()

    // 跳转到提现页
    fun jumpToWithdrawPage(
        activity: Activity,
        isForInvite: Boolean,
        money: String,
        callback: (() -> Unit)?
    )

    // 跳转到充值界面
    fun jumpToRechargePage(
        context: Context,
        peer_uid: Long,
        from: Int,
        callMessageId: String,
        taskId: String = "",
        callback: (() -> Unit)?,
    )

    fun jumpToGetOrder(
        activity: Activity,
        url: String?,
        nick: String?,
        askNo: String?,
        uid: Long,
        isSimulation: Boolean,
        age: Int,
        video: String?,
    )

    fun jumpToBlackList()

    fun jumpToBlacklist() = jumpToBlackList()

    // the chat screen's video guide opens the chat video page
    fun openVideoChat() = jumpToChatvideo()

    // a rich-text message's lucky-list link opens the lucky user's home page
    fun handleLuckyUid(uid: Long) = jumpToHomePage(uid)

    /** The settings' rows: charge settings (/setting/chat), say-hi settings (the common messages), invite code, web pages. */
    fun jumpToCrystalAccount(context: Activity, callback: (() -> Unit)?) = jumpToChatSetting(context, callback)

    fun jumpToVideoCallPage(activity: Activity) = jumpToCommonMsg(activity)

    fun jumpToInviteCode(nick: String?, uid: Long) = jumpToEnterInviteCode(nick, uid)

    fun jumpToWebPage(context: Context, url: String?) = jumpToWebView(context, url)

    /** The web page at [url] (the message tab's action center opens its banners so). */
    fun jumpToUrl(context: Context, url: String?) = jumpToWebView(context, url)

    /** The chat's floating banner: a web page, and a chat with the given user ([source] and [requestCode] as it names them). */
    fun openUrl(context: Context, url: String?) = jumpToWebView(context, url)

    fun openWithTarget(activity: Activity, uid: Long, name: String?, portrait: String?, source: Int, requestCode: Int) =
        jumpToImChat(activity, ChatComeParams(uid, 1, name, portrait))

    /** After a phone is bound on the way in (enterType not 0), the app goes on to its main page. */
    fun jumpAfterBind(context: Context, callback: (() -> Unit)?) = jumpToMain(context, callback)

     fun jumpToVideoList(activity: Activity, videoListParams: ArrayList<ChatVideoParams>, clickPos: Int)

    /** The chat video screen's tap on a video opens the list so. */
    fun openVideoList(activity: Activity, videoListParams: ArrayList<ChatVideoParams>, clickPos: Int) =
        jumpToVideoList(activity, videoListParams, clickPos)

    fun jumpToChatvideo()

    // 跳转到语音聊天
    fun jumpToChatVoice()

    fun jumpToChatSetting(context: Context, callback: (() -> Unit)?)

    fun jumpToChatPic()

    // 跳进个人主页
    fun jumpIMToHomePage(context: Activity, uid: Long, imId: Long, familyId: Long, requestCode: Int)

    /**
     * The extra String parameter comes second, so positional calls to this overload and the one
     * above differ in argument order, not only in count.
     */
    fun jumpIMToHomePage(
        context: Activity,
        from: String,
        uid: Long,
        imId: Long,
        familyId: Long,
        requestCode: Int
    )

    /** A chat row's avatar: the sender's homepage (MessageJumper.jumpToHome's name for jumpIMToHomePage). */
    fun jumpToChat(activity: Activity, source: String, selfUid: Long, toUid: Long, teamId: Long, requestCode: Int) =
        jumpIMToHomePage(activity, source, selfUid, toUid, teamId, requestCode)

    /** A user id link in a chat row: that user's homepage. */
    fun jumpToUserInfo(uid: Long) = jumpToHomePage(uid)

    /** A who-looked-at-me row's portrait: the visitor's homepage. */
    fun jumpToUserDetail(uid: Long) = jumpToHomePage(uid)

    /** A who-looked-at-me / online-first-chat row's chat button: the one-to-one chat. */
    fun jumpToChat(activity: Context, chatComeParams: ChatComeParams) = jumpToImChat(activity, chatComeParams)

    fun jumpIMToReport(context: Activity, uid: Long)

    // 跳转到查看我的账户
    fun jumpToCrystalAccount(context: Activity, type: Int, money: String, pageType: Int = 0)

    fun jumpToLookMeRecord()

    fun jumpToVideoChatPreview(activity: FragmentActivity)

    fun jumpToMyProp()

    fun jumpToConfirmPersonImageGuide(activity: Activity, callback: (() -> Unit)?)

    fun jumpToMyMelvitroDetail()

    fun jumpToMainWithStr(context: Context, str: String, callback: (() -> Unit)?)

    /**
     * callback has no default, so a caller that leaves out fromWithdraw must pass callback by name
     * or as a trailing lambda. The same holds for jumpToLogin, jumpToBind and jumpToRechargePage,
     * whose callback also follows defaulted parameters.
     */
    fun jumpToAuthentication(
        activity: Activity,
        fromWithdraw: Boolean = false,
        callback: (() -> Unit)?
    )

    /** The authentication as the new user's info page opens it, with its own page code [from] (not from withdraw). */
    fun jumpToAuthentication(activity: Activity, from: Int, callback: (() -> Unit)?) =
        jumpToAuthentication(activity, false, callback)

    /** The authentication page, as the chat screen's tip opens it (ChatDialogDismissHandler). */
    fun jump(activity: Activity, fromWithdraw: Boolean, callback: (() -> Unit)?) =
        jumpToAuthentication(activity, fromWithdraw, callback)

    /** The authentication page's items (ActivityAuthentication): the real-name check (name and ID number). */
    fun jumpToRealName(activity: Activity, callback: (() -> Unit)?)

    /** The real-person check: the portrait is confirmed against the user's face. */
    fun jumpToFaceVerify(activity: Activity, callback: (() -> Unit)?) = jumpToConfirmPersonImageGuide(activity, callback)

    /** Every certification is in: the guide that tells the user what comes next. */
    fun jumpToCertGuide(activity: Activity, callback: (() -> Unit)?) = jumpToGuideComplete(activity, "cert", callback)

    /** The phone binding as the new user's info page opens it, with the phone's info when it was looked up. */
    fun jumpToBindPhone(context: Context, phoneInfo: FenroniaModel = FenroniaModel(), callback: (() -> Unit)?) =
        jumpToBind(context, fenroniaModel = phoneInfo, callback = callback)

    fun jumpToWallet()

    /** The income dialogs' jump (first income, a call's points): the points page, where income is withdrawn. */
    fun jump()

    /** The hall's names: the quick match, the task center, the authentication and the phone binding. */
    fun toQuickMatch(context: FragmentActivity) = jumptoMatch(context)

    fun toTaskCenter() = jumpToTask()

    fun toAuthentication(activity: Activity, fromWithdraw: Boolean, callback: (() -> Unit)?) =
        jumpToAuthentication(activity, fromWithdraw, callback)

    fun toBindPhone(context: Context, from: Int, phoneInfo: FenroniaModel = FenroniaModel(), callback: (() -> Unit)?) =
        jumpToBindPhone(context, phoneInfo, callback)
}
