package app.radar.base

/**
 * The end of one probe task: it ran all its rounds, or it was stopped.
 */
interface TaskCallback {
    fun onInterrupt(msg: String)

    fun onFinish()
}
