/*
 * Routes the app's screen changes through ARouter: each JumpService method builds a route path,
 * attaches extras under fixed keys, sets any intent flags and calls navigation, with the target
 * Context or Activity when one is given. Callers that pass a listener get it wrapped in an arrival
 * callback that goes along with the navigation call. Video-call entry points share process-wide
 * state in CallFlags and ActivityStackManager so that two video-chat screens are not opened at
 * once. Several camera or audio routes only navigate from inside the PermissionHelper grant
 * callback. Some routes also check that a phone number is bound first.
 */
package com.garnevio.xiangyue.commoncomponent.service.impl

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.R
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatVideoParams
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.rmbasecomponent.fenronia.FenroniaModel

import app.common.util.PermissionHelper
import app.flow.getActivity
import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import app.network.NetworkUtils
import app.jump.service.JumpService
import app.fenronia.FenroniaSdk
import app.ui.dialog.TipsDialog
import com.garnevio.xiangyue.commoncomponent.call.CallFlags
import app.common.user.UserManager
import app.log.Logger
import app.login.navigation.ArrivalCallback
import app.login.navigation.ArrivalCallback as NameIdCheckArrivalCallback
import app.login.navigation.ArrivalCallback as MainTabLinkArrivalCallback
import app.login.navigation.ArrivalCallback as MainTabArrivalCallback
import app.login.navigation.ArrivalCallback as PercentUserInfoArrivalCallback
import app.login.navigation.ArrivalCallback as RealPersonAuthArrivalCallback
import app.login.navigation.ArrivalCallback as GuideCompleteArrivalCallback
import app.login.navigation.ArrivalCallback as ChatSettingArrivalCallback
import app.login.navigation.ArrivalCallback as LoginArrivalCallback
import app.login.navigation.ArrivalCallback as BindArrivalCallback
import app.login.navigation.ArrivalCallback as AuthenticationArrivalCallback
import app.login.navigation.ArrivalCallback as PersonImageGuideArrivalCallback
import app.login.navigation.ArrivalCallback as IntegralArrivalCallback
import app.login.navigation.ArrivalCallbackVariant
import app.login.navigation.FlagResetArrivalCallback
import app.login.navigation.NavigationFlagResetCallback
import app.login.navigation.ActivityPrefetchListener
import app.login.navigation.PrefetchPhoneListener

/**
 * Holds no state of its own, so every call depends only on its arguments and on the shared
 * singletons it reads. The only exceptions are the instance lock taken by jumpToVideoChat and
 * `this`, which is handed to the phone-prefetch listeners.
 */
class SGJumpServiceImpl constructor() : JumpService {
    override fun jumpToChatVoice() {
        ARouter.getInstance().build("/user/chat/voice").navigation()
    }

    /**
     * Every ...ArrivalCallback name used in this class is an import alias of the same
     * ArrivalCallback class. So this call, and the other aliased calls, build the same callback
     * type around the listener; the names only label the call site.
     */
    override fun jumpToCheckNameAndId(context: Context, cannotFinish: Int, listener: (() -> Unit)?) {
        ARouter.getInstance()
            .build("/user/check_name_and_id")
            .withInt("cannotFinish", cannotFinish)
            .navigation(context, NameIdCheckArrivalCallback(listener))
    }

    override fun jumpToClose(context: Context, content: String) {
        ARouter.getInstance()
            .build("/tab/close")
            .withString("content", content)
            .navigation(context)
    }

    override fun jumpToMyMelvitroDetail() {
        ARouter.getInstance().build("/user/melvitro_detail").navigation()
    }

    override fun jumpToUnRepeatList() {
        ARouter.getInstance().build("/im/un_repeat_list").navigation()
    }

    override fun jumpToLookMeRecord() {
        ARouter.getInstance().build("/im/lookmeRecord").navigation()
    }

    override fun jumpToBlackList() {
        ARouter.getInstance().build("/user/black_list").navigation()
    }

    override fun jumpToGuardList() {
        ARouter.getInstance().build("/user/guard_list").navigation()
    }

    override fun jumpToChatvideo() {
        ARouter.getInstance().build("/user/chat/video").navigation()
    }

    override fun jumpToWallet() {
        ARouter.getInstance().build("/finance/wallet").navigation()
    }

    /**
     * Opens the same route as jumpToIntegralPage but passes no context and no listener.
     */
    override fun jump() {
        ARouter.getInstance().build("/finance/integral").navigation()
    }

    override fun jumpToVideoRecord() {
        ARouter.getInstance().build("/im/chatVideoRecord").navigation()
    }

    override fun jumpToOnlineFirstChat() {
        ARouter.getInstance().build("/im/onlie_first_chat").navigation()
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the current task before the main
     * tab opens, so Back cannot return to the screen that called this. The link_url extra is the
     * only difference from jumpToMain.
     */
    override fun jumpToMainWithStr(context: Context, str: String, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/tab/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("link_url", str).navigation(
            context,
            MainTabLinkArrivalCallback(listener)
        )
    }

    override fun jumpToMain(context: Context, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/tab/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(
            context,
            MainTabArrivalCallback(listener)
        )
    }

    override fun jumpToNewSystemImChat(context: Context, chatComeParams: ChatComeParams) {
        ARouter.getInstance()
            .build("/im/system_chat_new")
            .withSerializable("chat_params", chatComeParams)
            .navigation(context)
    }

    override fun jumpToSystemImChat(context: Context, chatComeParams: ChatComeParams) {
        ARouter.getInstance()
            .build("/im/system_chat")
            .withSerializable("chat_params", chatComeParams)
            .navigation(context)
    }

    override fun jumpToPercentUserInfoPage(context: Context, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/user/percent_userinfo_page").navigation(context, PercentUserInfoArrivalCallback(listener))
    }

    override fun jumpToRealPersonAuth(context: Context, cannotFinish: Int, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/user/real_person_auth")
            .withInt("cannotFinish", cannotFinish).navigation(context, RealPersonAuthArrivalCallback(listener))
    }

    override fun jumpToSetting(context: Context) {
        ARouter.getInstance().build("/setting/setting").navigation(context)
    }

    override fun jumpToLazyWebView(
        context: Context,
        url: String
    ) {
        // This overload sends no web_type extra. The three-argument overload below adds one.
        ARouter.getInstance().build("/web/webLazyActivity").withString("web_url", url).navigation(context)
    }

    override fun jumpToPhotoView(context: Context, url: String) {
        ARouter.getInstance().build("/im/photoView").withString("url", url).navigation(context)
        // Runs after navigation so the zoom-in transition applies to the activity that was just
        // started. The safe call skips the animation when getActivity finds no Activity for the
        // context.
        getActivity(context)?.overridePendingTransition(R.anim.anim_zoom_in,
            R.anim.anim_stay)
    }

    override fun jumpToEditUserInfoPage(context: Context, isNeedCheck: Boolean) {
        ARouter.getInstance().build("/user/edit_userinfo_page")
            .withBoolean("is_need_check", isNeedCheck).navigation(context)
    }

    override fun jumpToTask() {
        ARouter.getInstance().build("/user/female_task").navigation()
    }

    override fun jumpToChatPic() {
        ARouter.getInstance().build("/user/chat/pic").navigation()
    }

    override fun jumpToHomePage(userId: Long) {
        // Passes 0 for both imId and familyId, so the homepage receives explicit zero extras and
        // from_default.
        jumpToHomePage(userId, 0L, 0L)
    }

    override fun jumpToHomePage(userId: Long, imId: Long, familyId: Long) {
        // A zero userId is only logged. Navigation still goes ahead, with user_id set to 0.
        if (userId == 0L) {
            Logger.info("KK", "跳转主页数据有误11")
        }
        ARouter.getInstance().build("/user/homepage")
            .withLong("user_id", userId)
            .withLong("im_id", imId)
            .withLong("family_id", familyId)
            .withString("from", "from_default")
            .navigation()
    }

    /**
     * REORDER_TO_FRONT brings an existing homepage activity in the task to the front instead of
     * stacking a new one. Navigating with an Activity and requestCode starts it for a result that
     * comes back to that Activity.
     */
    override fun jumpIMToHomePage(context: Activity, userId: Long, imId: Long, familyId: Long, requestCode: Int) {
        if (userId == 0L) {
            Logger.info("KK", "跳转主页数据有误22")
        }
        ARouter.getInstance().build("/user/homepage")
            .withFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            .withLong("user_id", userId)
            .withLong("im_id", imId)
            .withString("from", "from_im")
            .navigation(context, requestCode)
    }

    /**
     * Same as the overload above, except the caller supplies the from value instead of the fixed
     * from_im.
     */
    override fun jumpIMToHomePage(context: Activity, from: String, userId: Long, imId: Long, familyId: Long, requestCode: Int) {
        if (userId == 0L) {
            Logger.info("KK", "跳转主页数据有误33")
        }
        ARouter.getInstance().build("/user/homepage")
            .withFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            .withLong("user_id", userId)
            .withLong("im_id", imId)
            .withString("from", from)
            .navigation(context, requestCode)
    }

    override fun jumpToGuideComplete(context: Context, scene: String, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/user/guide_complete")
            .withString("scene", scene)
            .navigation(context, GuideCompleteArrivalCallback(listener))
    }

    override fun jumpToChatSetting(context: Context, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/setting/chat").navigation(context, ChatSettingArrivalCallback(listener))
    }

    override fun jumpIMToReport(context: Activity, mTargetId: Long) {
        ARouter.getInstance().build("/im/report")
            .withLong("targetId", mTargetId).navigation(context)
    }

    override fun jumptoMatch(activity: FragmentActivity) {
        // The local function is only invoked from the permission callback on the next line. If the
        // camera and audio permissions are not granted through PermissionHelper, no navigation
        // happens.
        fun dealHasPermissions() {
            ARouter.getInstance().build("/matching/home").navigation()
        }
        PermissionHelper.requestCameraAndAudioPermission(activity) { dealHasPermissions() }
    }

    override fun jumpToLikeList(
        context: Context,
        pageType: Int
    ) {
        ARouter.getInstance().build("/user/like").withInt("pageType", pageType).navigation(context)
    }

    override fun jumpToRechargePage(
        context: Context,
        peerUid: Long,
        from: Int,
        callMessageId: String,
        taskId: String,
        listener: (() -> Unit)?
    ) {
        // Logs all four identifiers before navigating, so the values passed to the recharge screen
        // can be traced.
        Logger.info(
            "jumpToRechargePage",
            "from:$from,peer_uid:$peerUid,callMessageId:$callMessageId,taskId:$taskId"
        )
        // Uses the plain ArrivalCallback name rather than an alias. The type is the same one the
        // other listener-taking routes use.
        ARouter.getInstance().build("/finance/recharge")
            .withInt("key_recharge_from", from)
            .withLong("key_peer_id", peerUid)
            .withString("key_call_message_id", callMessageId)
            .withString("key_task_id", taskId)
            .navigation(context, ArrivalCallback(listener))
    }

    override fun jumpToImChat(
        context: Context,
        chatComeParams: ChatComeParams
    ) {
        ARouter.getInstance()
            .build("/im/chat")
            .withSerializable("chat_params", chatComeParams)
            .navigation(context)
    }

    /**
     * Checks run in order: no network first, then a missing or blank URL. Either one shows the
     * same toast text and returns without navigating. For example, url = "   " with a network
     * connection stops at the second check.
     */
    override fun jumpToWebView(context: Context, url: String?) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show("您的网络状况不佳，请检查网络后重试")
            return
        }
        if (url == null || url.isBlank()) {
            ToastUtils.show("您的网络状况不佳，请检查网络后重试")
            return
        }
        ARouter.getInstance()
            .build("/web/webActivity")
            .withString("web_url", url).navigation(context)
    }

    override fun jumpToLazyWebView(context: Context, url: String, type: Int) {
        // Same route as the two-argument overload, plus a web_type extra carrying the type value.
        ARouter.getInstance().build("/web/webLazyActivity").withString("web_url", url).withInt("web_type", type)
            .navigation(context)
    }

    /**
     * Carries extra flags under the keys gender and isShowBack. As with the simpler overload, the
     * zoom transition is applied after navigation.
     */
    override fun jumpToPhotoView(context: Context, url: String, hasVip: Boolean, isShowBack: Boolean) {
        ARouter.getInstance().build("/im/photoView")
            .withString("url", url)
            .withBoolean("gender", hasVip)
            .withBoolean("isShowBack", isShowBack)
            .navigation(context)
        getActivity(context)?.overridePendingTransition(R.anim.anim_zoom_in,
            R.anim.anim_stay)
    }

    override fun jumpToFamilyManager(context: Context, mTargetId: Long) {
        // Delegates with 0 as the third argument, so the manager screen always receives an im_id
        // extra.
        jumpToFamilyManager(context, mTargetId, 0)
    }

    override fun jumpToFamilyManager(context: Context, mTargetId: Long, purchasedTotemId: Long) {
        ARouter.getInstance()
            .build("/family/manager")
            .withLong("family_id", mTargetId)
            .withLong("im_id", purchasedTotemId)
            .navigation(context)
    }

    override fun jumpToFamily(context: Context) {
        ARouter.getInstance().build("/family/home").navigation(context)
    }

    /**
     * Like jumpToMain, this clears the whole task, so the login screen becomes the only activity
     * left. The model travels as a Serializable extra under fenroniaPhone.
     */
    override fun jumpToLogin(context: Context, fenroniaModel: FenroniaModel, isShowTipDialog: Boolean, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/login/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withSerializable("fenroniaPhone", fenroniaModel)
            .withBoolean("isShowTipDialog", isShowTipDialog)
            .navigation(context, LoginArrivalCallback(listener))
    }

    override fun jumpToBind(context: Context, enterType: Int, fenroniaModel: FenroniaModel, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/login/bind")
            .withSerializable("fenroniaPhone", fenroniaModel)
            .withInt("enterType", enterType)
            .navigation(context, BindArrivalCallback(listener))
    }

    /**
     * Synchronized on this instance, so concurrent callers cannot both pass the isVideoChatOpen
     * check and both set the flag and navigate.
     */
    @Synchronized
    override fun jumpToVideoChat(activity: Activity, videoChatParams: VideoChatParams, listener: (() -> Unit)?) {
        // Without a bound phone, the call shows a tip dialog and stops. Confirming the dialog
        // dismisses it and asks FenroniaSdk for phone info, handing this service and the activity
        // to the listener. No video chat opens on this call.
        if (!UserManager.getInstance().isPhoneBound()) {
            TipsDialog.showDialog(activity, activity.getString(R.string.please_bind_phone), { dialog ->
                dialog.dismiss()
                FenroniaSdk.getInstance().getPhoneInfo(ActivityPrefetchListener(this, activity))
            })
            return
        }
        // If the video-chat screen is already open, the call does nothing and the listener is not
        // passed to any navigation.
        if (!ActivityStackManager.getInstance().isVideoChatOpen()) {
            // Set before navigation, so that jumpToVideoCallPage's guard sees a video jump in
            // progress and returns early.
            CallFlags.jumpingVideo = true
            ARouter.getInstance()
                .build("/video_chat/video_chat")
                .withSerializable("chat_params", videoChatParams)
                .navigation(activity, FlagResetArrivalCallback(listener))
        }
    }

    /**
     * Unlike jumpToVideoChat, this method takes no lock. Its guard against duplicate calls relies
     * only on the shared flags checked inside dealHasPermissions.
     */
    override fun jumpToVideoCallPage(
        activity: FragmentActivity,
        peerInfo: GSProfile,
        callFrom: Int,
        callId: String,
        pushAddr: String,
        pullAddr: String,
        isInvisible: Boolean
    ) {
        // Runs once the permission check has been passed
        fun dealHasPermissions() {
            // Any one of the three conditions aborts the call: a video jump already started, a
            // call pending, or a call active. This check runs before the phone-binding check, so a
            // caller who is already in a call never sees the bind dialog.
            if (CallFlags.jumpingVideo || CallFlags.callPending || ActivityStackManager.getInstance().isInCall()) {
                return
            }
            Logger.info("RxPermissions success")
            // Same phone-binding gate as in jumpToVideoChat, but it hands a PrefetchPhoneListener
            // to FenroniaSdk instead. Here `this` still refers to this service, because local
            // functions and plain lambdas have no receiver of their own.
            if (!UserManager.getInstance().isPhoneBound()) {
                TipsDialog.showDialog(activity, activity.getString(R.string.please_bind_phone), { dialog ->
                    dialog.dismiss()
                    FenroniaSdk.getInstance().getPhoneInfo(PrefetchPhoneListener(this, activity))
                })
                return
            }
            if (!ActivityStackManager.getInstance().isVideoChatOpen()) {
                // Set before navigation, like in jumpToVideoChat. The params are built from the
                // peer's GSProfile, and a null peerInfo.video becomes an empty string.
                CallFlags.jumpingVideo = true
                ARouter.getInstance()
                    .build("/video_chat/video_chat")
                    .withSerializable(
                            "chat_params", VideoChatParams(
                            2,
                            callId,
                            pushAddr,
                            pullAddr,
                            peerInfo.location,
                            peerInfo.uid,
                            peerInfo.nick,
                            peerInfo.portrait,
                            peerInfo.video ?: "",
                            callFrom,
                            isInvisible
                    )
                    ).navigation(activity, NavigationFlagResetCallback())
            }
        }
        // All of the logic above runs only after the camera and audio permission request succeeds.
        PermissionHelper.requestCameraAndAudioPermission(activity) { dealHasPermissions() }
    }

    override fun jumpToGetOrder(activity: Activity, url: String?, nick: String?, ask_no: String?, uid: Long, isSimulation: Boolean, age: Int, video: String?) {
        // The user setting is checked first, so it wins over isSimulation. For example,
        // useCallInOrder() true with isSimulation true opens getorder_callin and passes
        // isSimulation as an extra. Only when the setting is false does isSimulation pick between
        // the two routes below.
        if (UserManager.getInstance().useCallInOrder()) {
            ARouter.getInstance().build("/matching/getorder_callin")
                .withString("url", url)
                .withString("nick", nick)
                .withString("ask_no", ask_no)
                .withString("video", video)
                .withLong("uid", uid)
                .withBoolean("isSimulation", isSimulation)
                .navigation()
        } else if (isSimulation) {
            // Only this branch sends age, and it does not send isSimulation.
            ARouter.getInstance().build("/matching/getorder_simulation")
                .withString("url", url)
                .withString("nick", nick)
                .withString("ask_no", ask_no)
                .withString("video", video)
                .withLong("uid", uid)
                .withInt("age", age)
                .navigation()
        } else {
            // The plain route receives neither isSimulation nor age.
            ARouter.getInstance().build("/matching/getorder")
                .withString("url", url)
                .withString("nick", nick)
                .withString("ask_no", ask_no)
                .withString("video", video)
                .withLong("uid", uid)
                .navigation()
        }
    }

    override fun jumpToPhotoList(activity: Activity, photoListParams: PhotoListParams) {
        // The request code comes from the params object, so the result returns to this activity
        // under the caller's own code.
        ARouter.getInstance().build("/user/photolistview")
            .withSerializable("key_photo_params", photoListParams)
            .navigation(activity, photoListParams.requestCode)
        getActivity(activity)?.overridePendingTransition(R.anim.anim_zoom_in,
            R.anim.anim_stay)
    }

    override fun jumpToVideoList(activity: Activity, photoListParams: ArrayList<ChatVideoParams>, position: Int) {
        // The whole list goes as one Serializable extra, with position marking the item to show
        // first.
        ARouter.getInstance().build("/user/videolistview")
            .withSerializable("key_video_params", photoListParams)
            .withInt("key_default_pos", position)
            .navigation(activity)
        getActivity(activity)?.overridePendingTransition(R.anim.anim_zoom_in,
            R.anim.anim_stay)
    }

    override fun jumpToVideoChatPreview(activity: FragmentActivity) {
        fun dealHasPermissions() {
            // As in jumptoMatch, navigation happens only inside the permission grant callback.
            // Here it uses the given activity as the context.
            ARouter.getInstance().build("/video_chat/video_preview").navigation(activity)
        }
        PermissionHelper.requestCameraAndAudioPermission(activity) { dealHasPermissions() }
    }

    override fun jumpToAuthentication(activity: Activity, fromWithdraw: Boolean, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/user/authentication")
            .withBoolean("fromWithdraw", fromWithdraw)
            .navigation(activity, AuthenticationArrivalCallback(listener))
    }

    override fun jumpToRealName(activity: Activity, callback: (() -> Unit)?) {
        // Same route as jumpToCheckNameAndId but without a cannotFinish extra. The
        // PersonImageGuide alias still names the same ArrivalCallback class.
        ARouter.getInstance().build("/user/check_name_and_id").navigation(activity, PersonImageGuideArrivalCallback(callback))
    }

    override fun jumpToConfirmPersonImageGuide(activity: Activity, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/user/confirm_person_image_guide")
            .navigation(activity, PersonImageGuideArrivalCallback(listener))
    }

    override fun jumpToCommonMsg(activity: Activity) {
        ARouter.getInstance().build("/user/commonmsg").navigation(activity)
    }

    override fun jumpToEnterInviteCode(nick: String?, uid: Long) {
        ARouter.getInstance().build("/user/enter_invite_code")
            .withString("invite_nick", nick)
            .withLong("invite_uid", uid)
            .navigation()
    }

    override fun jumpToIntegralPage(context: Context, listener: (() -> Unit)?) {
        ARouter.getInstance().build("/finance/integral")
            .navigation(context, IntegralArrivalCallback(listener))
    }

    override fun jumpToWithdrawPage(activity: Activity, fromInvite: Boolean, money: String, listener: (() -> Unit)?) {
        // The only route that wraps its listener in ArrivalCallbackVariant rather than
        // ArrivalCallback.
        ARouter.getInstance().build("/finance/withdraw")
            .withBoolean("isForInvite", fromInvite)
            .withString("money", money)
            .navigation(activity, ArrivalCallbackVariant(listener))
    }

    override fun jumpToOpenGuard(activity: Activity, uid: Long, nickName: String, photo: String, from: Int, requestCode: Int) {
        // Started for a result under the caller's requestCode. The bottom-in enter animation
        // follows navigation, and 0 for the exit animation means the calling activity gets no exit
        // animation.
        ARouter.getInstance().build("/user/guard_open")
            .withLong("peerUid", uid)
            .withString("nickName", nickName)
            .withInt("from", from)
            .withString("photo", photo).navigation(activity, requestCode)
        getActivity(activity)?.overridePendingTransition(R.anim.dialog_bottom_in, 0)
    }

    override fun jumpToShowTips(activity: Activity, showtips: String) {
        // Always started for a result with the fixed request code 111, so the calling activity has
        // to match that value in its result handling.
        ARouter.getInstance().build("/common/show_tip")
            .withString("showtips", showtips).navigation(activity, 111)
    }

    override fun jumpToCrystalAccount(context: Activity, mode: Int, money: String, index: Int) {
        // The argument order differs from the extra keys: index goes to pageType, and mode goes to
        // type.
        ARouter.getInstance().build("/finance/crystalAccount").withInt("pageType", index).withInt("type", mode)
            .withString("money", money).navigation(context)
    }

    override fun jumpToLogoutPhone(context: Context, reasons: ArrayList<String>) {
        ARouter.getInstance().build("/setting/logout/phone").withSerializable("reasons", reasons).navigation(context)
    }

    override fun logout() {
        // Delegates entirely to LoginStatus.logout with the application context from AppContext,
        // not an activity context. This method itself performs no navigation.
        com.garnevio.xiangyue.commoncomponent.status.LoginStatus.logout(d.app.core.base.utils.AppContext.getAppContext())
    }

    override fun jumpToMyProp() {
        ARouter.getInstance().build("/user/my_prop").navigation()
    }
}
