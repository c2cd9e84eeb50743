package app.base

/**
 * App-wide state that screens share while the process runs (not saved).
 */
object AppGlobals {
    /** A video call is being set up or runs in the floating window. */
    @JvmField
    var syncPending: Boolean = false

    @JvmField
    var isInVideoCall: Boolean = false

    /** When the message list was last entered, in ms. */
    @JvmField
    var lastEnterTime: Long = 0

    @JvmField
    var lastSyncTime: Long = 0

    /** Set while the hall keeps its title on scrolling. */
    @JvmField
    var enableFlag: Boolean = false

    /** Set while the moments keep their title on scrolling. */
    @JvmField
    var disableFlag: Boolean = false
}
