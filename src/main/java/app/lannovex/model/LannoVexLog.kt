/*
 * Holds one dial-test result. TcpPingTask fills every field and LannoVexReporter passes it to the
 * tracker. start_time and end_time are System.currentTimeMillis values.
 */
package app.lannovex.model

import app.tracker.annotation.LogReport
import tech.fenmeria.tracker.model.LogType
import tech.fenmeria.tracker.model.TrackerPriority

@LogReport(md_eid = "luban_dial_radar", md_priority = TrackerPriority.Normal, md_etype = LogType.Quality, isRealTime = false)
class LannoVexLog {

    var mode: String = ""

    var task_id: String = ""

    var dial_radar_name: String = ""

    var start_time: Long = 0L

    var host: String = ""

    var resp_code: Int = 0

    var resp_error_msg: String = ""

    var end_time: Long = 0L

    /**
     * Set from the ping report's data serialized to JSON, in both the success and the
     * invalid-address paths.
     */
    var radar_data: String? = null


}
