/*
 * Ends a ping that TcpPingRequest started. On success or failure it hands the report to the
 * request's callback, then closes that request's connection.
 */
package app.tcpping

import app.tcpping.conn.report.PingCallback
import app.tcpping.conn.report.PingReport

internal class TcpPingCallback(val task: TcpPingRequest) : PingCallback {
    override fun onSuccess(report: PingReport) {
        task.callback.invoke(report)
        task.pingClient.close()
    }

    /**
     * code and errorMsg are not used here, so the callback sees only the report.
     */
    override fun onFailure(code: Int, errorMsg: String, cause: Throwable?, report: PingReport) {
        task.callback.invoke(report)
        task.pingClient.close()
    }
}
