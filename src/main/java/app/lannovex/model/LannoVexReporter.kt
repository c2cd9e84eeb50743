/*
 * Passes each LannoVexLog to the tracker and defines the codes stored in resp_code.
 */
package app.lannovex.model

import app.tracker.TrackerManager

object LannoVexReporter {

    const val CODE_OK = 0

    const val CODE_INVALID_ADDRESS = 500

    fun report(info: LannoVexLog) {
        TrackerManager.getInstance().trackAnnotated(info)
    }
}
