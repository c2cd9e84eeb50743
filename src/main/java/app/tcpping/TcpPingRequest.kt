/*
 * Links the connect and ping phases of one tcp ping. After a successful connect it pings with
 * packetSize and a TcpPingCallback. After a failed connect it builds a failed report itself, calls
 * back and closes the connection.
 */
package app.tcpping

import app.tcpping.conn.TcpPingConnection
import app.tcpping.conn.channel.ConnectCallback
import app.tcpping.conn.report.PingReport

/**
 * 发送tcping消息的请求.
 */
internal class TcpPingRequest(
    val pingClient: TcpPingConnection,
    private val packetSize: Long,
    val callback: (PingReport) -> Unit
) : ConnectCallback {

    override fun onSuccess(time: Long) {
        pingClient.ping(packetSize, 10, TcpPingCallback(this))
    }

    /**
     * time is not used, and the report's message is cause.toString().
     */
    override fun onFailure(code: Int, cause: Throwable, time: Long) {
        val report = PingReport()
        report.success = false
        report.errorCode = code
        report.errorMessage = cause.toString()
        callback(report)
        pingClient.close()
    }
}
