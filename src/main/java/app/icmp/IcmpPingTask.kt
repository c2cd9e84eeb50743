/*
 * detect runs ping on the calling thread and waits until it ends, then parses its output and
 * reports one LannoVexLog. After that it calls onFinish. The log's start and end times span the
 * whole ping run plus parsing.
 */
package app.icmp

import app.lannovex.model.LannoVexLog
import app.lannovex.model.LannoVexReporter
import app.log.Logger2
import app.radar.base.BaseDetectTask
import app.radar.scheduler.SchedulerProvider
import app.radar.util.PingMode
import app.radar.util.buildKey
import app.radar.util.toJsonString
import java.util.concurrent.ScheduledExecutorService

/**
 * The radar's ICMP probe: the system's ping, packet_cnt_per packets of packet_size bytes to the
 * host; its summary is parsed and reported, with ping's exit status as the result code (0: replies
 * came, 1: none came, 2: ping failed).
 */
class IcmpPingTask(
    params: IcmpPingConfigModel,
    lannoVexName: String,
    scheduler: ScheduledExecutorService = SchedulerProvider.default()
) : BaseDetectTask<IcmpPingConfigModel>(params, lannoVexName, scheduler) {

    override fun type(): String = PingMode.ICMP_PING

    override fun detect(address: String, params: IcmpPingConfigModel, parentTaskTag: String, onFinish: () -> Unit) {
        val startTime = System.currentTimeMillis()
        var code: Int
        var message = ""
        var output = ""
        try {
            val process = ProcessBuilder(
                "ping", "-c", params.packet_cnt_per.toString(), "-s", params.packet_size.toString(), address
            ).redirectErrorStream(true).start()
            // The output is read to its end before waitFor. Draining it keeps ping from stalling
            // on a full pipe.
            output = process.inputStream.bufferedReader().readText()
            code = process.waitFor()
        } catch (e: Exception) {
            // On an exception, output keeps whatever was read before it, which may be empty. It is
            // still parsed and reported, with this code and the exception's message, or its class
            // name when the message is null.
            code = 2
            message = e.message ?: e.javaClass.name
        }
        val result = IcmpPingResultEntity.parse(output).apply { packet_size = params.packet_size }
        Logger2.i(logTag(), "icmp ping $address: $code")
        LannoVexReporter.report(LannoVexLog().apply {
            this.mode = type()
            this.task_id = buildKey(parentTaskTag, taskIndex(), type())
            this.dial_radar_name = lannoVexName
            this.start_time = startTime
            this.end_time = System.currentTimeMillis()
            this.host = address
            this.resp_code = code
            this.resp_error_msg = message
            this.radar_data = toJsonString(result)
        })
        // Called only after the report has been handed to LannoVexReporter.
        onFinish()
    }
}
