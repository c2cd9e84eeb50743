package com.garnevio.xiangyue

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common.user.UserManager
import app.core.AuthCallback
import app.finance.GSUserApi
import app.login.fenronia.PhoneInfoProvider
import app.push.comm.LuBanComm
import app.jump.service.JumpService
import app.route.UriRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.widget.tab.MainTabHost
import com.garnevio.xiangyue.commoncomponent.widget.tab.TabButton
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        tabHost = findViewById(R.id.main_tab_host)
        findViewById<View>(R.id.tab_moments).visibility = if (momentTabVisible) View.VISIBLE else View.GONE
        tabHost.setOnCheckedChangeListener { position, _, _ -> currentTab = position }
        selectTab(this, MainTabHost.TAB_FIRST, false)
        // A link the main screen was opened with (from the splash or a push) opens its page on top
        if (linkUrl.isNotBlank()) {
            UriRouter.route(this, Uri.parse(linkUrl))
        }
        // The saved session is checked with the server: a valid one enters the app, an invalid one goes to login
        UserManager.getInstance().sessionCheck(AuthCallback(this))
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
        @JvmStatic
        fun getUserApi(activity: MainActivity): GSUserApi = activity.userApi

        @JvmStatic
        fun getJumpService(activity: MainActivity): JumpService = activity.jumpService

        @JvmStatic
        fun fetchData(activity: MainActivity) {
        }

        /** The session is valid: the long link connects as this user and the main data is fetched. */
        @JvmStatic
        fun enterApp(activity: MainActivity) {
            LuBanComm.getInstance().start(UserManager.getInstance().getUid(), null)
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
        }

        @JvmStatic
        fun getIllegalPhotoData(activity: MainActivity): Any? = null

        @JvmStatic
        fun clearCertStatus(activity: MainActivity) {
        }

        @JvmStatic
        fun showCertStatus(activity: MainActivity, status: Int) {
        }
    }
}
