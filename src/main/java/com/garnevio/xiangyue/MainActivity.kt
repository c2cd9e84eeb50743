package com.garnevio.xiangyue

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The main screen with its tabs (hall, moments, messages, mine) and their unread counts.
 */
@Route(path = "/tab/main")
class MainActivity : AppCompatActivity() {

    /** A link to open once the main screen is up ("link_url", injected by ARouter). */
    @JvmField
    var linkUrl: String = ""

    private var hallScrolledToTop = false
    private var momentsScrolledToTop = false
    private var momentTabVisible = false
    private var unreadCount = 0
    private var currentTab = 0

    fun loadActivity() {
    }

    fun dealHasPermissionsAlbum() {
    }

    fun dealHasPermissionsCamera() {
    }

    companion object {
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
        }

        @JvmStatic
        fun selectTab(activity: MainActivity, position: Int, byUser: Boolean) {
            activity.currentTab = position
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
