/*
 * Runs the tcp ping dial test for one address. detect parses it and pings a valid host and port
 * through TcpPingConnection and TcpPingRequest. It records each outcome as a LannoVexLog sent by
 * LannoVexReporter. An invalid address skips the network and is logged with code 500. Both
 * branches call onFinish once, after reporting.
 */
package app.tcpping

import android.content.Context
import android.text.TextUtils
import app.atom.AtomManager
import app.lannovex.model.LannoVexLog
import app.lannovex.model.LannoVexReporter
import app.log.Logger2
import app.radar.RadarApp
import app.radar.base.BaseDetectTask
import app.radar.scheduler.SchedulerProvider
import app.radar.util.buildKey
import app.radar.util.toJsonString
import app.tcpping.conn.TcpPingConnection
import app.tcpping.conn.report.PingReport
import androidx.annotation.VisibleForTesting
import net.valroza.util.SocketAddresses
import java.util.concurrent.ScheduledExecutorService

/**
 * Callers may pass another ScheduledExecutorService in place of the default from
 * SchedulerProvider.
 */
class TcpPingTask(
    config: TcpPingConfigModel,
    name: String,
    scheduler: ScheduledExecutorService = SchedulerProvider.DEFAULT_PROVIDER.invoke()
) :
    BaseDetectTask<TcpPingConfigModel>(config, name, scheduler) {
    /**
     * Also used as the log's mode and as part of task_id.
     */
    override fun type(): String = "tcpping"

    @VisibleForTesting
    override fun detect(
        address: String,
        config: TcpPingConfigModel,
        parentTaskTag: String,
        onFinish: () -> Unit
    ) {
        val packetSize = config.packet_size
        val session = config.session
        val socketAddress = SocketAddresses.parse(address)
        // The !! on the next line relies on isValid having accepted the parsed value.
        if (SocketAddresses.isValid(socketAddress)) {
            val host = socketAddress!!.hostName
            val port = socketAddress.port
            // Taken before connecting, so the measured span covers both the connect and the ping.
            val startTime = System.currentTimeMillis()
            // Runs once, either from TcpPingCallback after a ping or from TcpPingRequest after a
            // failed connect.
            startPing(host, port, session, packetSize) { report ->
                val endTime = System.currentTimeMillis()
                val log = LannoVexLog().apply {
                    this.mode = type()
                    this.task_id = parentTaskTag.buildKey(id, type())
                    this.dial_radar_name = lannoVexName
                    this.start_time = startTime
                    this.end_time = endTime
                    // Stores the raw address string, not the parsed host name.
                    this.host = address
                    this.resp_code = report.errorCode
                    this.resp_error_msg = report.errorMessage
                    this.radar_data = report.data.toJsonString()
                }
                LannoVexReporter.report(log)
                Logger2.e(tag, "Tcp Ping 拨测结果", report)
                onFinish()
            }
        } else {
            // Invalid address: nothing is sent, and the log is built from a locally made failed
            // report.
            val startTime = System.currentTimeMillis()
            val report = PingReport().apply {
                errorCode = LannoVexReporter.CODE_INVALID_ADDRESS
                errorMessage = "invalid address: $address"
                success = false
            }
            val log = LannoVexLog().apply {
                this.mode = type()
                this.task_id = parentTaskTag.buildKey(id, type())
                this.dial_radar_name = lannoVexName
                this.start_time = startTime
                // Equal to start_time, so the recorded duration is 0.
                this.end_time = startTime
                this.host = address
                this.resp_code = report.errorCode
                this.resp_error_msg = report.errorMessage
                this.radar_data = report.data.toJsonString()
            }
            LannoVexReporter.report(log)
            onFinish()
        }
    }

    private fun startPing(host: String, port: Int, session: Long, packetSize: Long, callback: (PingReport) -> Unit) {
        val context: Context = RadarApp.getInstance().context
        // session and the fixed argument 10 go straight to the connection.
        val pingClient = TcpPingConnection(context, host, port, session, 10)

        // An empty aid becomes 0. A null aid is also sent as 0 below. A non-numeric aid throws
        // from toLong.
        val aid: Long? = AtomManager.getInstance().atomModel.uid?.let {
            if (TextUtils.isEmpty(it)) {
                0
            } else {
                it.toLong()
            }
        }
        // The request is the connect callback, so a ping is sent only after a successful connect.
        pingClient.connect(aid ?: 0L, TcpPingRequest(pingClient, packetSize, callback))
    }
}
