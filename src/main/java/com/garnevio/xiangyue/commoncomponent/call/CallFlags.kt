package com.garnevio.xiangyue.commoncomponent.call

/**
 * App-wide flags of navigation and calls; isNavigating is set while a page is being opened, so
 * that a second tap does not open it twice.
 */
object CallFlags {
    @JvmStatic
    var isNavigating = false

    /** The same flag, under the name of the video-call jumps that set it. */
    @JvmStatic
    var jumpingVideo: Boolean
        get() = isNavigating
        set(value) {
            isNavigating = value
        }

    /** Set while an incoming call waits for an answer: no other call page opens meanwhile. */
    @JvmStatic
    var callPending = false
}
