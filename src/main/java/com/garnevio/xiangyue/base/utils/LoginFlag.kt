package com.garnevio.xiangyue.base.utils

/**
 * Login state flags shared by the login screens: whether a code login may be sent now, and
 * whether this run has logged in.
 */
object LoginFlag {
    @JvmStatic
    var canCodeLogin = true

    @JvmStatic
    var hasLogin = false
}
