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

    /** Matching is under way (the match screen's state 1). */
    @JvmStatic
    var inCall = false

    /** A match order's call is being set up (cleared when the order screen opens). */
    @JvmStatic
    var isCallActive = false

    /** The push that matching found a peer: its call and the peer. */
    const val pairingSuccessType = "pair.c.ps"

    /** The push that a matching request closed (cancelled, timed out or taken by another). */
    const val pairingClosedType = "pair.c.cs"

    /** Reads a matching push: a closed request (showType 2) with its ask_no; other pushes are not matching's (null). */
    @JvmStatic
    fun parse(type: String, data: org.json.JSONObject?): com.garnevio.xiangyue.commoncomponent.connection.GSMatchingInfo? =
        if (type == pairingClosedType) com.garnevio.xiangyue.commoncomponent.connection.GSMatchingInfo(2, data?.optString("ask_no") ?: "") else null
}
