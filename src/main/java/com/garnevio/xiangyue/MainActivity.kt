package com.garnevio.xiangyue

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common.user.UserManager
import app.core.AuthCallback
import app.core.UnreadCountCallback
import app.im.core.ImSdk
import app.im.entity.ChatStateMap
import app.lib.im.api.entity.request.ImUserMessageQuery
import app.finance.GSUserApi
import app.login.fenronia.PhoneInfoProvider
import app.appraise.coroutine.CallManager
import app.blog.picadapter.MicroblogHomeFragment
import app.dalmelia.chat.fragment.MsgHomeFragment
import app.config.hall.HallHomeFragment
import app.user.mine.UserMineFragment
import androidx.fragment.app.Fragment
import app.common.event.EventMessage
import app.common.util.UpdateDialogHelper
import app.core.NetErrorHandler
import app.core.ScrollToTopCallback
import app.device.ToastUtils
import app.dialog.GiftBagDialog
import app.dialog.PrivacyUpdateDialog
import app.push.comm.LuBanComm
import com.garnevio.xiangyue.commoncomponent.connection.ConnectionManager
import sdk.core.user.UserSdk
import sdk.core.user.model.entity.SdkUser
import im.message.api.LongConnectManager
import app.jump.service.JumpService
import app.route.UriRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.widget.tab.MainTabHost
import com.garnevio.xiangyue.commoncomponent.widget.tab.TabButton
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.netease.htprotect.result.AntiCheatResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * The main screen with its tabs (hall, moments, messages, mine) and their unread counts.
 */
@Route(path = "/tab/main")
class MainActivity : BaseActivity() {

    /** A link to open once the main screen is up ("link_url", injected by MainActivity$$ARouter$$Autowired). */
    @JvmField
    var linkUrl: String = ""

    /** The user's server API (Koin). */
    val userApi: GSUserApi by inject()

    /** The page jumps (Koin). */
    val jumpService: JumpService by inject()

    private lateinit var tabHost: MainTabHost

    private var hallScrolledToTop = false
    private var momentsScrolledToTop = false
    private var momentTabVisible = false
    private var unreadCount = 0
    private var currentTab = 0

    /** The man's one-click chat dialog while it shows (RePickupTask hands it the re-picked users). */
    var contract: app.dialog.OneClickChatContract? = null

    /** The server's fate-recommendation switch for this user (the hall's recommendations). */
    var recommendOpen = false

    /** The privacy update while it asks. */
    private var privacyDialog: Dialog? = null

    /** The portrait dialog while it shows (the portrait re-audit). */
    var portraitDialog: Dialog? = null

    /** The portrait uploaded for the re-audit (PhotoUploadCallback), which the portrait dialog shows. */
    private var illegalPhotoData: String = ""

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        tabHost = findViewById(R.id.main_tab_host)
        findViewById<View>(R.id.tab_moments).visibility = if (momentTabVisible) View.VISIBLE else View.GONE
        // A tap on another tab selects it, a tap on the tab showing takes its page back to the top
        val tabCallback = ScrollToTopCallback(this)
        tabHost.setOnCheckedChangeListener { position, byUser, _ ->
            when {
                !byUser -> {
                    currentTab = position
                    showPage(position)
                }
                position == currentTab -> tabCallback.onPageSelected(position)
                else -> tabCallback.onTabReselected(position)
            }
        }
        selectTab(this, MainTabHost.TAB_FIRST, false)
        // A link the main screen was opened with (from the splash or a push) opens its page on top
        if (linkUrl.isNotBlank()) {
            UriRouter.route(this, Uri.parse(linkUrl))
        }
        // The saved session is checked with the server: a valid one enters the app, an invalid one goes to login
        UserManager.getInstance().sessionCheck(AuthCallback(this))
        EventBus.getDefault().register(this)
        // The voice messages' play states older than 30 days are dropped
        lifecycleScope.launch(Dispatchers.IO) { deleteDataTask() }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A request found the login gone (AuthHeaderInterceptor): back to login. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: EventMessage) {
        if (event.tag == "user_logout") {
            goToLogin()
        }
    }

    /** Login opens (with the one-click phone number when it can be had); on its arrival the local login is dropped. */
    fun goToLogin() {
        PhoneInfoProvider.getPhoneInfo()
            .catch(GoToLoginErrorHandler(this))
            .onEach { GoToLoginPhoneHandler(this).handle(it) }
            .launchIn(lifecycleScope)
    }

    /** The privacy policy changed since the user agreed: its update asks again (declining closes the app). */
    fun checkPrivacyUpdate() {
        lifecycleScope.launch(NetErrorHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { checkPrivacyUpdateResult(this@MainActivity) } ?: return@launch
            val privacy = result.data
            if (result.isSuccess() && privacy?.is_update == true) {
                privacyDialog = PrivacyUpdateDialog.createAndShow(
                    this@MainActivity, privacy.title, privacy.content,
                    getString(R.string.disagree_and_quit), MainActivityCheckPrivacyUpdateExitListener(this@MainActivity),
                    getString(R.string.agree_and_continue), MainActivityCheckPrivacyUpdateAcceptListener(this@MainActivity, result)
                )
            }
        }
    }

    /** The user agreed to the policy's version: the server keeps it and the update closes. */
    fun agreeUserPrivacy(version: Long) {
        lifecycleScope.launch(NetErrorHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { agreeUserPrivacyResult(this@MainActivity, version) }
            if (result.isSuccess()) {
                privacyDialog?.dismiss()
            } else {
                ToastUtils.show(result.error_msg)
            }
        }
    }

    /** A newer release: its update asks (forced or suggested, at most once a day). */
    fun checkUpdate() {
        lifecycleScope.launch(NetErrorHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { checkUpdateResult(this@MainActivity) }
            if (result.isSuccess()) {
                UpdateDialogHelper.saveUpdateModel(result.data)
                UpdateDialogHelper.checkUpdate()
            }
        }
    }

    /** The new user's gift bag: shown when the server offers one (free messages or call minutes). */
    fun checkGiftBag() {
        lifecycleScope.launch(NetErrorHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) { queryGiftBagResult() }
            val bag = result.data
            if (result.isSuccess() && bag != null && (bag.free_im > 0 || bag.free_call > 0)) {
                GiftBagDialog(this@MainActivity, bag).show()
            }
        }
    }

    /** No login to ask the privacy update for: as for a lost session. */
    fun onNotLoggedIn() = onAuthInvalid(this)

    fun updateRecommendValue(open: Boolean) {
        recommendOpen = open
    }

    fun onCertificationPassed() {
        clearCertStatus(this)
    }

    /** Each tab's page: its tab, its tag, and how it is made (the hall, the moments home, the messages, mine). */
    private val pages: List<Triple<Int, String, () -> Fragment>> = listOf(
        Triple(MainTabHost.TAB_FIRST, PAGE_HALL, ::HallHomeFragment),
        Triple(MainTabHost.TAB_SECOND, PAGE_MOMENTS, ::MicroblogHomeFragment),
        Triple(MainTabHost.TAB_THIRD, PAGE_MESSAGES, ::MsgHomeFragment),
        Triple(MainTabHost.TAB_FOURTH, PAGE_MINE, ::UserMineFragment)
    )

    /** The selected tab's page shows in the container (added the first time), the others' are hidden. */
    private fun showPage(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for ((tab, tag, create) in pages) {
            val page = supportFragmentManager.findFragmentByTag(tag)
            if (tab == position) {
                if (page == null) transaction.add(R.id.main_container, create(), tag) else transaction.show(page)
            } else if (page != null) {
                transaction.hide(page)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    fun setMomentTabVisible(visible: Boolean) {
        momentTabVisible = visible
        findViewById<View>(R.id.tab_moments)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun loadActivity() {
    }

    fun dealHasPermissionsAlbum() {
    }

    fun dealHasPermissionsCamera() {
    }

    companion object {
        /** The moments tab's page, by its tag. */
        const val PAGE_MOMENTS = "moments"

        /** The message tab's page, by its tag. */
        const val PAGE_MESSAGES = "messages"

        /** The hall tab's and the mine tab's pages, by their tags. */
        const val PAGE_HALL = "hall"
        const val PAGE_MINE = "mine"

        @JvmStatic
        fun getUserApi(activity: MainActivity): GSUserApi = activity.userApi

        @JvmStatic
        fun getJumpService(activity: MainActivity): JumpService = activity.jumpService

        /** The user's switches from the server (with the device's anti-cheat token, fetched off the main thread). */
        @JvmStatic
        fun fetchData(activity: MainActivity) {
            activity.lifecycleScope.launch(Dispatchers.IO, block = DynamicClientSwitchBlock(activity))
            activity.checkPrivacyUpdate()
            activity.checkUpdate()
            activity.checkGiftBag()
            fetchUnreadCount(activity)
        }

        /** The message tab's unread count: the server's total over the user's conversations. */
        @JvmStatic
        fun fetchUnreadCount(activity: MainActivity) {
            ImSdk.getInstance().getMessageById(ImUserMessageQuery(), ChatStateMap::class.java, UnreadCountCallback(activity))
        }

        /** The session is valid: the long link connects as this user and the main data is fetched. */
        @JvmStatic
        fun enterApp(activity: MainActivity) {
            // The restored user for the IM client and the long link, as at login (GSLoginVMActivity.jump)
            val user = UserManager.getInstance().getUser()
            UserSdk.getInstance().setUser(SdkUser().apply {
                uid = user.uid
                nick = user.profile?.nick ?: ""
                portrait = user.profile?.portrait ?: ""
            })
            ConnectionManager.getInstance().subscribe()
            ConnectionManager.getInstance().connect()
            // The long link's pushes to their listeners, among them the incoming calls
            CallManager.registerPushListener()
            LongConnectManager.getInstance().start()
            fetchData(activity)
        }

        /**
         * The session is gone: login opens (with the one-click phone number when it can be had), and on its
         * arrival the old pages close and the local login is dropped.
         */
        @JvmStatic
        fun onAuthInvalid(activity: MainActivity) {
            PhoneInfoProvider.getPhoneInfo()
                .catch { activity.jumpService.jumpToLogin(activity, callback = JumpLoginFirstCallback(activity)) }
                .onEach {
                    activity.jumpService.jumpToLogin(
                        activity, PhoneInfoProvider.toFenroniaModel(it), callback = JumpLoginSecondCallback(activity)
                    )
                }
                .launchIn(activity.lifecycleScope)
        }

        /**
         * Logs out: the server drops the session (a failed request still logs out here), the long link closes for
         * good and login opens as for a lost session.
         */
        @JvmStatic
        fun logout(activity: MainActivity) {
            activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> leave(activity) }) {
                withContext(Dispatchers.IO) { LogoutResultFetcher(activity).fetch() }
                leave(activity)
            }
        }

        private fun leave(activity: MainActivity) {
            LuBanComm.getInstance().stopWithFlag(true, null)
            onAuthInvalid(activity)
        }

        @JvmStatic
        fun refresh(activity: MainActivity) {
        }

        @JvmStatic
        fun recoverData(activity: MainActivity) {
        }

        @JvmStatic
        fun reloadActivityTab(activity: MainActivity) {
        }

        @JvmStatic
        fun fetchActivityUpdate(activity: MainActivity) {
        }

        @JvmStatic
        fun updateUnreadCount(activity: MainActivity, count: Int) {
            activity.unreadCount = count
            activity.findViewById<TabButton>(R.id.tab_message)?.text = if (count > 0) {
                activity.getString(R.string.main_tab_message_unread, count)
            } else {
                activity.getString(R.string.main_tab_message)
            }
        }

        @JvmStatic
        fun selectTab(activity: MainActivity, position: Int, byUser: Boolean) {
            activity.currentTab = position
            activity.tabHost.setChecked(position)
        }

        @JvmStatic
        fun setHallScrolledToTop(activity: MainActivity, top: Boolean) {
            activity.hallScrolledToTop = top
        }

        @JvmStatic
        fun setMomentsScrolledToTop(activity: MainActivity, top: Boolean) {
            activity.momentsScrolledToTop = top
        }

        @JvmStatic
        fun hasMomentsTab(activity: MainActivity): Boolean = activity.momentTabVisible

        @JvmStatic
        fun onPhotoUploaded(activity: MainActivity, photoUrl: String) {
            activity.illegalPhotoData = photoUrl
        }

        @JvmStatic
        fun getIllegalPhotoData(activity: MainActivity): String = activity.illegalPhotoData

        @JvmStatic
        fun clearCertStatus(activity: MainActivity) {
        }

        @JvmStatic
        fun showCertStatus(activity: MainActivity, status: Int) {
        }

        @JvmStatic
        fun handleCertState(activity: MainActivity, state: Int) = showCertStatus(activity, state)

        @JvmStatic
        fun getPortraitDialog(activity: MainActivity): Dialog? = activity.portraitDialog
    }
}

/** The user's switches, fetched with the device's token and kept (MainActivityDynamicClientSwitch). */
internal suspend fun dynamicClientSwitchInner(activity: MainActivity, token: AntiCheatResult) =
    activity.loadDynamicClientSwitch(token)
