package com.garnevio.xiangyue.commoncomponent.call

/**
 * App-wide flags of navigation and calls; isNavigating is set while a page is being opened, so
 * that a second tap does not open it twice.
 */
object CallFlags {
    @JvmStatic
    var isNavigating = false
}
