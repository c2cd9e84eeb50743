package com.garnevio.xiangyue.commoncomponent.service

/**
 * Whether a login page is open, so that a second one is not started on top of it.
 */
object LoginPageManager {
    @JvmStatic
    var isShowing = false

    @JvmStatic
    fun release() {
        isShowing = false
    }

    /** The same release, as the new user's info page (the login flow's last page) calls it when it goes away. */
    @JvmStatic
    fun clear() = release()
}
