/*
 * Times each phase of an OkHttp call and writes the durations into the HttpMetricsEntity given at
 * construction. OkHttp invokes the overrides as the call proceeds. Each start hook stamps a
 * wall-clock time in milliseconds into a private field, and the matching end hook subtracts it and
 * stores the span on the model. Some spans depend on the order of events: the TCP cost subtracts
 * an SSL cost set earlier in the same connect, and the first-response cost is measured from the
 * end of the request body. Every override calls super first.
 */
package app.metrics

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * 设计目标 网络请求过程中获取各阶段具体数据
 */
 class MetricsEventListener constructor(val metricModel: HttpMetricsEntity) : EventListener() {

    /**
     * Wall-clock start and end stamps, one per event; each stays 0 until its matching hook runs.
     */
    private var callStartTime = 0L
    private var dnsStartTime = 0L
    private var dnsEndTime = 0L
    private var connectStartTime = 0L

    private var secureConnectStartTime = 0L
    private var secureConnectEndTime = 0L

    private var connectEndTime = 0L
    private var connectFailTime = 0L
    private var connectionAcquiredTime = 0L
    private var connectionReleasedTime = 0L
    private var requestHeadersStartTime = 0L
    private var requestHeadersEndTime = 0L
    private var requestBodyStartTime = 0L
    private var requestBodyEndTime = 0L
    private var responseHeadersStartTime = 0L
    private var responseHeadersEndTime = 0L
    private var responseBodyStartTime = 0L
    private var responseBodyEndTime = 0L
    private var callEndTime = 0L
    private var callFailTime = 0L


    /**
     * Total call time from callStart. It goes into the same field callFailed uses, so the model
     * holds the span to whichever of the two ends the call.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        callEndTime = System.currentTimeMillis()
        metricModel.http_request_cost = callEndTime - callStartTime
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        callFailTime = System.currentTimeMillis()
        metricModel.http_request_cost = callFailTime - callStartTime
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        callStartTime = System.currentTimeMillis()
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        connectEndTime = System.currentTimeMillis()
        // The TLS handshake runs inside the connect phase and secureConnectEnd fires before
        // connectEnd, so its cost is removed here. A connect from 100 to 200 with a handshake from
        // 130 to 190 gives 100 − 60 = 40 ms of TCP time. Without TLS, the model's existing
        // ssl_handshake_cost is subtracted.
        metricModel.tcp_connect_cost =
            (connectEndTime - connectStartTime) - metricModel.ssl_handshake_cost
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        connectFailTime = System.currentTimeMillis()
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        super.connectStart(call, inetSocketAddress, proxy)
        connectStartTime = System.currentTimeMillis()
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        connectionAcquiredTime = System.currentTimeMillis()

    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        connectionReleasedTime = System.currentTimeMillis()
    }

    /**
     * Stores the lookup time; dnsStart must have run first for the difference to be a duration.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        dnsEndTime = System.currentTimeMillis()
        metricModel.dns_cost = dnsEndTime - dnsStartTime
        // Only the first resolved address is kept. An empty list gives an empty string.
        metricModel.address = inetAddressList.firstOrNull()?.hostAddress ?: ""
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        dnsStartTime = System.currentTimeMillis()
    }

    /**
     * Records the request body write time and the number of bytes OkHttp reports as written.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        requestBodyEndTime = System.currentTimeMillis()
        metricModel.http_wrote_requst_cost = requestBodyEndTime - requestBodyStartTime
        metricModel.body_size = byteCount
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        requestBodyStartTime = System.currentTimeMillis()
    }

    /**
     * Header write time only; the body is timed separately by requestBodyStart and requestBodyEnd.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        requestHeadersEndTime = System.currentTimeMillis()
        metricModel.http_wrote_head_cost = requestHeadersEndTime - requestHeadersStartTime
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        requestHeadersStartTime = System.currentTimeMillis()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        responseBodyEndTime = System.currentTimeMillis()
        metricModel.http_read_body_cost = responseBodyEndTime - responseBodyStartTime
    }

    /**
     * First-response time runs from the end of the request body write to the start of the response
     * body, so it includes waiting for and reading the response headers.
     */
    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        responseBodyStartTime = System.currentTimeMillis()
        metricModel.http_first_rsp_cost = responseBodyStartTime - requestBodyEndTime
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        responseHeadersEndTime = System.currentTimeMillis()
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        responseHeadersStartTime = System.currentTimeMillis()
    }

    /**
     * This must run before connectEnd in the same connect so that connectEnd can subtract this
     * value from the TCP time.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        secureConnectEndTime = System.currentTimeMillis()
        metricModel.ssl_handshake_cost = secureConnectEndTime - secureConnectStartTime
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        secureConnectStartTime = System.currentTimeMillis()
    }

}
