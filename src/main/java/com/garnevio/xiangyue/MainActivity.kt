package com.garnevio.xiangyue

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.finance.GSUserApi
import app.jump.service.JumpService
import app.route.UriRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.widget.tab.MainTabHost
import com.garnevio.xiangyue.commoncomponent.widget.tab.TabButton
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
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

        @JvmStatic
        fun enterApp(activity: MainActivity) {
        }

        @JvmStatic
        fun onAuthInvalid(activity: MainActivity) {
        }

        @JvmStatic
        fun logout(activity: MainActivity) {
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
