package com.garnevio.xiangyue.commoncomponent.cache

/**
 * Set when something that the lists show changed (a like on a homepage, a deleted profile video), so that they load
 * again when next shown.
 */
object RefreshCache {
    @JvmStatic
    var needRefresh = false

    @JvmName("markNeedRefresh")
    fun setNeedRefresh(need: Boolean) {
        needRefresh = need
    }
}
