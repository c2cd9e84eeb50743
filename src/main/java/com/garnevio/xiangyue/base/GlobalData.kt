package com.garnevio.xiangyue.base

/**
 * Process-wide state that several screens share: the users the home page's "next" button walks through (the
 * list that opened it and the one shown now), and whether a video call is going on.
 */
object GlobalData {
    @JvmField
    var nextPersonIds: MutableList<Long> = mutableListOf()

    @JvmField
    var nextPersonIndex: Int = 0

    @JvmField
    var isVideoChatting: Boolean = false

    /** Values of the tracking events' fields. */
    object Track {
        const val GUARD_NONE = 0
        const val GUARD_ACTIVE = 1
        const val TYPE_HOME_PAGE = 1
    }
}
