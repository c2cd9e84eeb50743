/*
 * Runs one HTTP probe per call. detect builds a fresh OkHttpClient from newClient, POSTs a
 * zero-filled body of body_size bytes to the address and drains the response. It then reports a
 * LannoVexLog with the start and end times and the JSON of an HttpMetricsEntity. That entity is
 * created per probe and handed to the client's event listener before the call, and is serialized
 * only after the call ends, on success or failure. Failures are mapped to numeric codes by toCode,
 * and onFinish runs after either report.
 */
package app.metrics

import app.lannovex.model.LannoVexLog
import app.lannovex.model.LannoVexReporter
import app.log.Logger2
import app.radar.base.BaseDetectTask
import app.radar.scheduler.SchedulerProvider
import app.radar.util.PingMode
import app.radar.util.buildKey
import app.radar.util.toJsonString
import androidx.annotation.VisibleForTesting
import network.log.SslFactory
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import javax.security.cert.CertificateException

class HttpDetectTask constructor(
    params: HttpPingConfigModel,
    lannoVexName: String,
    scheduler: ScheduledExecutorService = SchedulerProvider.DEFAULT_PROVIDER.invoke(),
) : BaseDetectTask<HttpPingConfigModel>(params, lannoVexName, scheduler) {

    /**
     * Codes for the report's resp_code; success is reported as 0, and 10000 covers both unlisted
     * exceptions and the listed non-IO cases in toCode.
     */
    private object ErrorCode {
        const val UNKNOWN_HOST = 10010
        const val SSL_ERROR = 10020
        const val SOCKET_ERROR = 10030
        const val IO_ERROR = 10040
        const val UNKNOWN_ERROR = 10000
    }

    /**
     * Used both as the report mode and as the mode part of the task key.
     */
    override fun type() = PingMode.HTTP_PING

    @VisibleForTesting
    override fun detect(address: String, params: HttpPingConfigModel, parentTaskTag: String, onFinish: () -> Unit) {
        val metricsEntity = HttpMetricsEntity()
        val okHttpClient = newClient(metricsEntity)
        // Set here so the catch block has a start time even if building the request throws; it is
        // taken again just before the call so that request building is not counted.
        var startTime = System.currentTimeMillis()
        try {
            val request = Request.Builder()
                .cacheControl(CacheControl.Builder().noCache().build())
                .url(address)
                .post(RequestBody.create("application/octet-stream".toMediaTypeOrNull(), ByteArray(params.body_size.toInt())))
                .build()

            startTime = System.currentTimeMillis()
            val response = okHttpClient.newCall(request).execute()
            // request(Long.MAX_VALUE) keeps reading into the buffer until the body ends, so the
            // whole body is received before endTime is taken; the next line reads that buffer out
            // as text, and the text is discarded.
            response.body?.source()?.request(Long.MAX_VALUE)
            response.body?.source()?.buffer()?.readString(Charsets.UTF_8)
            val endTime = System.currentTimeMillis()
            val radarData = toJsonString(metricsEntity)
            Logger2.i(logTag(), "$radarData")
            LannoVexReporter.report(LannoVexLog().apply {
                this.mode = type()
                // For example, parentTaskTag "p1" and taskIndex 3 give "httpping-p1-3".
                this.task_id = buildKey(parentTaskTag, taskIndex(), type())
                this.dial_radar_name = lannoVexName
                this.start_time = startTime
                this.end_time = endTime.toLong()
                this.host = address
                // 0 marks success whatever the HTTP status, since execute does not throw for a 4xx
                // or 5xx response.
                this.resp_code = 0
                this.resp_error_msg = ""
                this.radar_data = radarData
            })
        } catch (e: Exception) {
            val endTime = System.currentTimeMillis()
            val radarData = toJsonString(metricsEntity)
            Logger2.e(logTag(), "http ping 失败[$e$radarData")
            LannoVexReporter.report(LannoVexLog().apply {
                this.mode = type()
                this.task_id = buildKey(parentTaskTag, taskIndex(), type())
                this.dial_radar_name = lannoVexName
                this.start_time = startTime
                this.end_time = endTime.toLong()
                this.host = address
                this.resp_code = e.toCode()
                // Some exceptions carry no message, so the class name is used instead.
                this.resp_error_msg = e.message ?: e.javaClass.name
                this.radar_data = radarData
            })
        }
        // Reached after both the success and the failure report.
        onFinish()
    }

    /**
     * A new client per probe shares no connection pool with earlier probes, so each probe sets up
     * its own connection; with retry off, a failed connect is reported as a failure instead of
     * being repeated.
     */
    private fun newClient(metricsEntity: HttpMetricsEntity): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .cache(null)
            .eventListener(MetricsEventListener(metricsEntity))
            .connectionPool(ConnectionPool(1, 1L, TimeUnit.MILLISECONDS))
            .sslSocketFactory(SslFactory.sslContext.socketFactory, SslFactory.trustManager)
            .hostnameVerifier(SslFactory.hostnameVerifier)
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * Branch order matters: SSLException, UnknownHostException, ProtocolException,
     * MalformedURLException and UnknownServiceException are all IOExceptions, so they must come
     * before the IOException branch. An SSLHandshakeException gives 10020, a ProtocolException
     * 10000 and a plain IOException 10040. SocketTimeoutException is not a SocketException, hence
     * its own entry.
     */
    private fun <E : Exception> E.toCode(): Int =
        when (this) {
            is UnknownHostException -> ErrorCode.UNKNOWN_HOST
            is SSLException, is CertificateException -> ErrorCode.SSL_ERROR
            is SocketException, is SocketTimeoutException -> ErrorCode.SOCKET_ERROR
            is ProtocolException,
            is MalformedURLException,
            is RejectedExecutionException,
            is UnknownServiceException,
            is URISyntaxException,
            -> ErrorCode.UNKNOWN_ERROR
            is IOException -> ErrorCode.IO_ERROR
            else -> ErrorCode.UNKNOWN_ERROR
        }
}
