package com.garnevio.xiangyue.commoncomponent.track

import app.tracker.TrackerManager

/**
 * The app's event tracking: each event goes to the tracker, which reads its annotation.
 */
object TrackManager {
    @JvmStatic
    fun track(event: Any) {
        TrackerManager.getInstance().trackAnnotated(event)
    }
}
