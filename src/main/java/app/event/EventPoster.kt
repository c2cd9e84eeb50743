/*
 * Forwards event objects to the tracker. postSafely ignores null and swallows exceptions, while
 * post and its aliases track and postEvent let exceptions propagate.
 */
package app.event

import app.tracker.TrackerManager

object EventPoster {

    fun postSafely(eventData: Any?) {
        if (eventData == null) {
            return
        }
        try {
            TrackerManager.getInstance().trackAnnotated(eventData)
        } catch (ignored: Exception) {
        }
    }

    fun post(eventData: Any) {
        TrackerManager.getInstance().trackAnnotated(eventData)
    }

    fun track(eventData: Any) = post(eventData)

    fun postEvent(eventData: Any) = post(eventData)
}
