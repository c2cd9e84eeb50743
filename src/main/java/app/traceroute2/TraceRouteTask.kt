/*
 * Runs a traceroute against an address using the configured hop limit, packets per hop and packet
 * size, and times the run. TraceRouteRunner passes those values to TraceRoute.d_4 and forwards its
 * success or failure callback back into detect. Each outcome becomes one LannoVexLog record via
 * report: code 0 on success, code 500 with the error text on failure. onFinish is called after the
 * report in both paths.
 */
package app.traceroute2

import com.wandroid.traceroute.TraceRoute
import app.traceroute.TraceRouteResult
import app.log.Logger2
import app.radar.base.BaseDetectTask
import app.lannovex.model.LannoVexLog
import app.lannovex.model.LannoVexReporter
import app.radar.scheduler.SchedulerProvider
import app.radar.util.buildKey
import app.radar.util.toJsonString
import java.util.concurrent.ScheduledExecutorService

class TraceRouteTask(params: TraceRouteConfigModel, lannoVexName: String, scheduler: ScheduledExecutorService =SchedulerProvider.DEFAULT_PROVIDER()):  BaseDetectTask<TraceRouteConfigModel>(params, lannoVexName, scheduler){

    override fun type(): String = "tracert"

    /**
     * The three config values are handed to the runner unchanged. onFinish fires only from inside
     * a callback, so completion tracks the traceroute result and not the return of this method.
     */
    override fun detect(address: String, params: TraceRouteConfigModel, parentTaskTag: String, onFinish: () -> Unit) {

        var hops    = params.hops
        var count   = params.packet_cnt_per
        var size    = params.packet_size

        // Captured before the trace starts, so both outcomes report the full duration from this
        // point to their callback.
        var start_time = System.currentTimeMillis()
        TraceRouteRunner().startTrace(address, hops, count, size,
            {
                Logger2.log(logTag(), "${it.message}")
                var end_time = System.currentTimeMillis()
                // The result message gets "traceroute finish\n" appended, so the stored output
                // always ends with that marker.
                var tracert = TraceRouteDetail(params.packet_size, params.packet_cnt_per, it.message + "traceroute finish\n")
                report(parentTaskTag, tracert, start_time, end_time, address,0)
                onFinish()
            }, {
                code: Int, msg: String ->
                var error_msg = "$code, error_msg: $msg"
                Logger2.log(logTag(), "$error_msg")
                var end_time = System.currentTimeMillis()
                report(parentTaskTag, TraceRouteDetail(params.packet_size, params.packet_cnt_per,error_msg), start_time, end_time, address,500, error_msg)
                onFinish()
            })
    }

    /**
     * error_msg defaults to empty, which is what successful runs report.
     */
    private fun report(taskTag: String, tracert: TraceRouteDetail, startTime: Long, endTime: Long, host: String, code: Int, error_msg: String = "") {
        LannoVexReporter.report(LannoVexLog().apply {
            this.mode = type()
            // The task id combines the parent tag with this task's name and its type, "tracert".
            this.task_id = taskTag.buildKey(taskName(), type())
            this.dial_radar_name = radarName()
            this.start_time = startTime
            this.end_time = endTime
            this.host = host
            this.resp_code = code
            this.resp_error_msg = error_msg
            this.radar_data = tracert.toJsonString()
        }

        )
    }




    private class TraceRouteRunner{

        fun startTrace(dst: String, hops: Long, count: Long, size: Long, onSuccess: (TraceRouteResult) -> Unit, onFailed: (code: Int, error_msg: String) -> Unit){
            // Positional argument vector for the traceroute call
            val args = arrayOf("", "", hops.toString(), "", count.toString(), dst, size.toString())
            // The callbacks are registered first; the run itself is started by the later call with
            // args.
            TraceRoute.d_4.a {
                setSuccessCallback {
                    onSuccess.invoke(it)
                }
                setFailedCallback { code, error_msg ->
                    onFailed.invoke(code, error_msg)
                }
                // Progress updates are received but ignored, so only the final outcome is
                // reported.
                setUpdateCallback {
                }
            }

            TraceRoute.d_4.a(args)
        }
    }

}
