/*
 * Times one HTTP call through OkHttp's event callbacks and turns the phases into a network-quality
 * record. Each callback stores a System.nanoTime stamp in its own field, writes derived durations
 * and connection details as strings into a RequestTrace, and then forwards the event to the
 * per-call listener list. The terminal callbacks callEnd and callFailed use the stamps gathered
 * earlier to compute total and phase costs, feed a score sample into AppRuntime, copy the current
 * score snapshot into the trace, and hand the trace to NetworkQualityMonitor. Stamps left at zero
 * mean that phase never ran, and the end-of-call code relies on that.
 */
package app.network.metrics;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.config.SdkConfig;
import app.core.config.SdkConfigManager;

import network.event.NetworkEventListener;
import network.predicate.PropertyPredicate;
import network.proxy.ExidGenerator;
import network.proxy.ProxyDetector;
import network.quality.NetworkQualityMonitor;
import network.quality.RequestTrace;
import app.sdk.quality.score.ScoreSample;
import app.sdk.quality.score.ScoreSnapshot;
import app.sdk.quality.AppRuntime;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Holds the timing and trace state for a single request URL, so one instance must not be shared
 * between calls.
 */
public class NetworkQualityListener extends EventListener {
    public static final String TAG = "NetworkQuality";

    /**
     * Client-side error codes stored as strings in trace.respCode by recordErrorCode. They share
     * that field with real HTTP status codes, so callFailed can tell failure kinds apart by
     * parsing one integer.
     */
    public static final int errorCanceled = 1001;
    public static final int errorSocket = 1002;
    public static final int errorTimeout = 1003;
    public static final int errorUnknownHost = 1004;
    public static final int errorProtocol = 1005;
    public static final int errorPortUnreachable = 1006;
    public static final int errorNoRoute = 1007;
    public static final int errorMalformedUrl = 1008;
    public static final int errorRetry = 1009;
    public static final int errorConnect = 1010;
    public static final int errorBind = 1011;
    public static final int errorInvalidResponse = 1012;
    public static final int errorPermissionDenied = 1013;

    /**
     * Divisor for nanosecond differences. Every duration written to the trace is therefore in
     * milliseconds, even where a field or helper name says seconds.
     */
    public static final double nanosPerMilli = 1000000.0d;
    /**
     * Three decimal places, so a difference of 2,345,678 ns becomes "2.346".
     */
    public static final String secondsFormat = "%.3f";

    /**
     * String-valued record filled field by field as events arrive and submitted to
     * NetworkQualityMonitor when the call ends or fails.
     */
    @NonNull
    public RequestTrace trace;
    public Uri uri;

    public final long taskId;
    public long requestSize;

    /**
     * Raw System.nanoTime stamps, one per event. They are only meaningful as differences. A value
     * of 0 means the event has not fired, and callEnd and callFailed use that to tell fresh
     * connections from reused ones and to drop calls that never reached DNS or a connection.
     */
    public long callStartTime;
    public long callFailedTime;
    public long callEndTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public long connectEndTime;
    public long connectFailedTime;
    public long secureConnectStartTime;
    public long secureConnectEndTime;
    public long connectionAcquiredTime;
    public long connectionReleasedTime;

    public long requestHeadersStartTime;
    public long requestHeadersEndTime;
    public long responseHeadersStartTime;
    public long responseHeadersEndTime;

    public long bodyStartTime;

    public long unusedTime;

    public long requestBodyEndTime;
    public long responseBodyEndTime;

    /**
     * 标记本次请求是否新建了连接（而非复用连接）
     */
    public boolean connectStarted;

    /**
     * Static and shared by every instance. The copy-on-write list lets factories be added or
     * removed while other threads iterate it.
     */
    public static CopyOnWriteArrayList<NetworkEventListener.ListenerFactory> globalListeners = new CopyOnWriteArrayList<>();

    public static void addGlobalListener(@NonNull NetworkEventListener.ListenerFactory factory) {
        globalListeners.add(factory);
    }

    /**
     * Returns the live shared list under a raw type, so changes made by the caller affect every
     * later call.
     */
    public static CopyOnWriteArrayList getGlobalListeners() {
        return globalListeners;
    }

    public static void removeGlobalListener(@NonNull NetworkEventListener.ListenerFactory factory) {
        globalListeners.remove(factory);
    }

    public static final EventListener.Factory FACTORY = new EventListenerFactory();

    /**
     * Per-call listeners that receive every event after this class has updated the trace. A null
     * here skips forwarding entirely.
     */
    public ArrayList<NetworkEventListener> listeners;

    /**
     * Order matters: trace and uri must be assigned before fillRequestInfo reads them.
     */
    public NetworkQualityListener(long taskId, HttpUrl url, long requestSize, ArrayList<NetworkEventListener> listeners) {
        this.taskId = taskId;
        this.requestSize = requestSize;
        this.trace = new RequestTrace();
        this.uri = Uri.parse(url.toString());
        this.listeners = listeners;
        fillRequestInfo();
    }

    /**
     * fetchStart is wall-clock milliseconds, unlike the nanoTime stamps. Host, path and scheme
     * come from the parsed Uri and may be null if the URL lacks them.
     */
    private void fillRequestInfo() {
        trace.fetchStart = String.valueOf(System.currentTimeMillis());
        trace.reqHost = uri.getHost();
        trace.reqPath = uri.getPath();
        trace.reqScheme = uri.getScheme();
    }

    /**
     * Static predicate shared by all calls, consulted in connectionAcquired to set trace.ixveRo.
     * Passing null to setRecordChecker makes later calls record "-1".
     */
    public static PropertyPredicate dnsOptimizer;

    public static void setRecordChecker(@Nullable PropertyPredicate optimizer) {
        dnsOptimizer = optimizer;
    }

    @Override
    public void callStart(@NonNull Call call) {
        super.callStart(call);
        // Reference point for task, total and the blocking time computed at the end.
        callStartTime = System.nanoTime();
        Request req = call.request();
        trace.reqMethod = req.method();
        logNetworkInfo("callStart");

        if (listeners == null) {
            return;
        }
        // Iteration stops at the first null entry, so any listeners after a null are never
        // notified. The same loop shape is repeated in every callback below.
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onCallStart(call);
        }
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.nanoTime();
        // task is the wait from call start to DNS start, for example 12,500,000 ns becomes
        // "12.500". connectStart and requestHeadersStart fill it only if this phase never ran.
        long task = dnsStartTime - callStartTime;
        trace.task = formatSeconds(task);
        logNetworkInfo("dnsStart");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onDnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName,
                       @Nullable List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        dnsEndTime = System.nanoTime();
        // Only set when DNS actually ran. callEnd checks whether trace.dns is empty to decide
        // where the cost interval starts.
        long dns = dnsEndTime - dnsStartTime;
        trace.dns = formatSeconds(dns);
        logNetworkInfo("dnsEnd");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onDnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);
        connectionAcquiredTime = System.nanoTime();

        try {
            // A failed cast or a missing socket address lands in the catch. ip and ixveRo
            // then stay unset, while the protocol, proxy and certificate fields below are still
            // filled.
            InetSocketAddress inetSocketAddress = (InetSocketAddress) connection.socket().getRemoteSocketAddress();
            trace.ip = inetSocketAddress.getAddress().getHostAddress();
            // ixveRo is "-1" when no predicate is installed and "1" when the predicate
            // accepts the host and ip pair. It is "0" otherwise, including when the host or ip is
            // empty.
            if (dnsOptimizer == null) {
                trace.ixveRo = "-1";
            } else if (!TextUtils.isEmpty(trace.reqHost) && !TextUtils.isEmpty(trace.ip)
                    && dnsOptimizer.test(trace.reqHost, trace.ip)) {
                trace.ixveRo = "1";
            } else {
                trace.ixveRo = "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These fields are filled for both new and reused connections, because this callback fires
        // in either case.
        trace.netProtocolName = connection.protocol().toString();
        Handshake handshake = connection.handshake();
        trace.sysProxy = ProxyDetector.describeProxies();
        Route route = connection.route();
        Proxy proxy = route == null ? null : route.proxy();
        // A missing route or proxy gives "custom", a DIRECT proxy gives "no", and any other proxy
        // type gives "yes".
        trace.reqProxy = proxy == null ? "custom" : (proxy.type() == Proxy.Type.DIRECT ? "no" : "yes");
        // The handshake is null for plain-text connections, so the TLS version and certificate
        // fields then keep their previous values.
        if (handshake != null) {
            trace.tlsProtocolVersion = handshake.tlsVersion().javaName();
            List<Certificate> peerCertificates = handshake.peerCertificates();
            if (peerCertificates != null && !peerCertificates.isEmpty()) {
                // Only the first certificate in the peer chain is inspected, and only if it is an
                // X.509 certificate.
                Certificate firstCert = peerCertificates.get(0);
                if (firstCert instanceof X509Certificate) {
                    X509Certificate x509Certificate = (X509Certificate) firstCert;
                    Principal issuerPrin = x509Certificate.getIssuerDN();
                    Principal subjectPrin = x509Certificate.getSubjectDN();
                    trace.peerCertIssuer = issuerPrin == null ? "" : issuerPrin.getName();
                    trace.peerCertSubject = subjectPrin == null ? "" : subjectPrin.getName();
                }
            }
        }

        logNetworkInfo("connectionAcquired");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onConnectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        super.connectionReleased(call, connection);
        connectionReleasedTime = System.nanoTime();
        logNetworkInfo("connectionReleased");
        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onConnectionReleased(call, connection);
        }
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartTime = System.nanoTime();
        // trace.task is empty here when DNS was skipped, for example when a literal IP is used or
        // the DNS events did not fire.
        if (TextUtils.isEmpty(trace.task)) {
            //如果dns阶段没有收集到task信息，则使用connectStartTime进行计算
            long task = connectStartTime - callStartTime;
            trace.task = formatSeconds(task);
        }
        // Read later by requestHeadersStart, callEnd and callFailed to choose intervals. It is
        // never cleared, so it stays true if any connect attempt happened.
        connectStarted = true;
        //新建连接，标记为未复用
        trace.conReused = "0";
        logNetworkInfo("connectStart");
        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onConnectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        secureConnectStartTime = System.nanoTime();
        logNetworkInfo("secureConnectStart");
        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onSecureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        secureConnectEndTime = System.nanoTime();
        long secureConnect = secureConnectEndTime - secureConnectStartTime;
        trace.secureConnect = formatSeconds(secureConnect);
        logNetworkInfo("secureConnectEnd");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onSecureConnectEnd(call, handshake);
        }
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEndTime = System.nanoTime();
        long connect = connectEndTime - connectStartTime;
        trace.connect = formatSeconds(connect);
        logNetworkInfo("connectEnd");
        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onConnectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // respCode is set before the timing so the failure code is recorded even though callFailed
        // may later overwrite it with its own mapping.
        recordErrorCode(ioe);

        connectFailedTime = System.nanoTime();
        // Measures the connect time up to the failure. A later successful connectEnd for another
        // route overwrites trace.connect.
        long connect = connectFailedTime - connectStartTime;
        trace.connect = formatSeconds(connect);
        logNetworkInfo("connectFailed");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onConnectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartTime = System.nanoTime();
        // 表示之前进行了connect阶段，而不是复用
        if (connectStarted) {
            // block is the gap between a new connection finishing and the request headers
            // starting. With connectEnd at 100 ms and headers at 103 ms it is "3.000". It is left
            // unset for reused connections.
            long secureConnect = requestHeadersStartTime - connectEndTime;
            trace.block = formatSeconds(secureConnect);
        }
        if (TextUtils.isEmpty(trace.task)) {
            //如果dns, connectstart都没有收集到task，则使用requestheadersStart计算
            long task = requestHeadersStartTime - callStartTime;
            trace.task = formatSeconds(task);
        }
        // Wall-clock milliseconds, so it can be compared with fetchStart, not with the nanoTime
        // stamps.
        trace.reqStart = String.valueOf(System.currentTimeMillis());
        logNetworkInfo("requestHeadersStart");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onRequestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        super.requestHeadersEnd(call, request);
        requestHeadersEndTime = System.nanoTime();
        logNetworkInfo("requestHeadersEnd");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onRequestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        super.requestBodyStart(call);
        // The same field is overwritten by responseBodyStart, so after the response starts it no
        // longer holds the request body start.
        bodyStartTime = System.nanoTime();
        logNetworkInfo("requestBodyStart");
        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onRequestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyEndTime = System.nanoTime();
        // reqCost covers request headers plus body, measured from the headers start. It is only
        // set when a request body event fires.
        long reqCost = requestBodyEndTime - requestHeadersStartTime;
        trace.reqCost = formatSeconds(reqCost);
        trace.totalBytesSent = String.valueOf(byteCount);
        logNetworkInfo("requestBodyEnd");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onRequestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.nanoTime();
        logNetworkInfo("responseHeadersStart");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onResponseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        super.responseHeadersEnd(call, response);
        responseHeadersEndTime = System.nanoTime();
        // These are OkHttp's wall-clock millisecond stamps for the exchange. reqTime also seeds
        // the exid below.
        long reqTime = response.sentRequestAtMillis();
        long respTime = response.receivedResponseAtMillis();

        trace.reqTime = String.valueOf(reqTime);
        trace.respTime = String.valueOf(respTime);
        trace.respCode = String.valueOf(response.code());
        Headers headers = response.headers();
        if (headers != null) {
            String contentLength = headers.get("Content-Length");
            // Headers.get returns null when there is no Content-Length, as with chunked responses.
            // respSize is then null, and callEnd's Long.parseLong throws, so no score sample is
            // added.
            trace.respSize = contentLength;
        } else {
            trace.respSize = "";
        }
        //计算exid
        try {
            // uid falls back to an empty string without config, and xid is null if the query lacks
            // it. A failure in generation is swallowed and exid stays unset.
            String uid = "";
            SdkConfig config = SdkConfigManager.getInstance().getConfig();
            if (config != null) {
                uid = config.getUid();
            }
            String xid = uri.getQueryParameter("xid");
            trace.exid = ExidGenerator.generate(uri.getPath(), uid, xid, String.valueOf(reqTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        logNetworkInfo("responseHeadersEnd");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onResponseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        super.responseBodyStart(call);
        // Reuses bodyStartTime, replacing the request body start recorded earlier.
        bodyStartTime = System.nanoTime();
        logNetworkInfo("responseBodyStart");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onResponseBodyStart(call);
        }
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        responseBodyEndTime = System.nanoTime();
        // resCost runs from response headers start to body end. req spans the whole exchange from
        // request headers start to response body end.
        long resCost = responseBodyEndTime - responseHeadersStartTime;
        trace.resCost = formatSeconds(resCost);

        long req = responseBodyEndTime - requestHeadersStartTime;
        trace.req = formatSeconds(req);

        trace.totalBytesReceived = String.valueOf(byteCount);
        logNetworkInfo("responseBodyEnd");

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onResponseBodyEnd(call);
        }
    }

    @Override
    public void callEnd(@NonNull Call call) {
        super.callEnd(call);
        callEndTime = System.nanoTime();

        // For a new connection, cost starts at DNS if DNS ran and otherwise at connect start. For
        // a reused one, it starts at request headers. For example, dnsStart at 0 ns and callEnd at
        // 150,000,000 ns give "150.0".
        if (connectStarted) {
            if (!TextUtils.isEmpty(trace.dns)) {
                trace.cost = String.valueOf((callEndTime - dnsStartTime) / nanosPerMilli);
            } else {
                trace.cost = String.valueOf((callEndTime - connectStartTime) / nanosPerMilli);
            }
        } else {
            trace.cost = String.valueOf((callEndTime - requestHeadersStartTime) / nanosPerMilli);
        }
        // ucost is always identical to cost in this class.
        trace.ucost = trace.cost;

        // 当前请求总耗时
        trace.total = String.valueOf((callEndTime - callStartTime) / nanosPerMilli);

        try {
            int code = Integer.parseInt(trace.respCode);
            // 4xx 响应不计入得分
            if (code < 400 || 500 <= code) {
                // Both parses must succeed for a sample to be added. A missing or non-numeric
                // status or Content-Length throws, and the catch below drops the sample silently.
                double respSize = Long.parseLong(trace.respSize);

                // Time from sending headers to receiving response headers, in milliseconds.
                double totalTime = (responseHeadersEndTime - requestHeadersStartTime) / nanosPerMilli;
                // 阻塞耗时：请求头开始前的耗时减去 dns 与 connect 耗时
                double costTime = (requestHeadersStartTime - callStartTime - (dnsEndTime - dnsStartTime) -
                        (connectEndTime - connectStartTime)) / nanosPerMilli;

                // Size is converted from bytes to KiB. costTime is the pre-request wait minus DNS
                // and connect time. For example, 300 ms minus 50 ms minus 100 ms gives 150 ms.
                // When DNS or connect never ran their stamps are both 0, so they subtract nothing.
                ScoreSample sample = new ScoreSample(totalTime, respSize / 1024.0, costTime);
                sample.statusCode = code;
                AppRuntime.getInstance().addSample(sample);
            }
        } catch (Exception ex) {
            // ignored
        }

        // The snapshot is read after the sample is added, so the scores in this trace already
        // include the current call.
        ScoreSnapshot scoreSnapshot = AppRuntime.getInstance().getSnapshot();
        trace.netStatus = scoreSnapshot.getNetStatus();
        trace.delayScore = String.valueOf(scoreSnapshot.delayScore);
        trace.stabilityScore = String.valueOf(scoreSnapshot.stabilityScore);
        trace.waitScore = String.valueOf(AppRuntime.getInstance().getWaitScore());

        logNetworkInfo("callEnd");

        // Requires at least one of the DNS, connect or connection-acquired stamps to be non-zero.
        // A call that failed before any of them is not recorded.
        boolean validRequest = !(dnsStartTime == 0 &&
                connectStartTime == 0 && connectionAcquiredTime == 0);
        // Calls to /log/upload are never recorded, matched on the exact path.
        if (!TextUtils.equals(trace.reqPath, "/log/upload") && validRequest) {
            NetworkQualityMonitor.getInstance().addRecord(trace);
        }

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onCallComplete(call);
        }
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        recordErrorCode(ioe);
        callFailedTime = System.nanoTime();

        // Uses the fresh-connection branch also when request headers never started, because the
        // reused-connection interval would have no start. If neither DNS nor connect started
        // either, connectStartTime is 0 and the interval is measured from zero.
        if (connectStarted || requestHeadersStartTime == 0) {
            if (dnsStartTime != 0) {
                trace.cost = String.valueOf((callFailedTime - dnsStartTime) / nanosPerMilli);
            } else {
                trace.cost = String.valueOf((callFailedTime - connectStartTime) / nanosPerMilli);
            }
        } else {
            trace.cost = String.valueOf((callFailedTime - requestHeadersStartTime) / nanosPerMilli);
        }
        trace.ucost = trace.cost;

        trace.total = String.valueOf((callFailedTime - callStartTime) / nanosPerMilli);

        try {
            int code = Integer.parseInt(trace.respCode);
            // 超时与域名解析失败按固定耗时计入得分
            if (code == errorTimeout || code == errorUnknownHost) {
                // respSize is only set in responseHeadersEnd. A call that fails before response
                // headers has none and counts as 0 bytes.
                double respSize = TextUtils.isEmpty(trace.respSize) ? 0 : Long.parseLong(trace.respSize);

                // 阻塞耗时：请求头开始前的耗时减去 dns 与 connect 耗时
                double costTime = (requestHeadersStartTime - callStartTime - (dnsEndTime - dnsStartTime) -
                        (connectEndTime - connectStartTime)) / nanosPerMilli;
                // Timeouts and unknown hosts are scored with a fixed 10,000 ms total time rather
                // than a measured one. Other failure codes add no sample.
                ScoreSample sample = new ScoreSample(10000.0, respSize / 1024.0, costTime);
                sample.statusCode = code;
                AppRuntime.getInstance().addSample(sample);
            }
        } catch (Exception ex) {
            // ignored
        }

        ScoreSnapshot scoreSnapshot = AppRuntime.getInstance().getSnapshot();
        trace.netStatus = scoreSnapshot.getNetStatus();
        trace.delayScore = String.valueOf(scoreSnapshot.delayScore);
        trace.stabilityScore = String.valueOf(scoreSnapshot.stabilityScore);
        trace.waitScore = String.valueOf(AppRuntime.getInstance().getWaitScore());

        logNetworkInfo("callFailed");

        boolean validRequest = !(dnsStartTime == 0 &&
                connectStartTime == 0 && connectionAcquiredTime == 0);
        if (!TextUtils.equals(trace.reqPath, "/log/upload") && validRequest) {
            NetworkQualityMonitor.getInstance().addRecord(trace);
        }

        if (listeners == null) {
            return;
        }
        for (NetworkEventListener listener : listeners) {
            if (listener == null) {
                break;
            }
            listener.onCallFailed(call, ioe);
        }
    }

    /**
     * Only the terminal events log anything, and only when a config is present with debug enabled.
     * The other event names passed in are ignored.
     */
    private void logNetworkInfo(String type) {
        if (type.equalsIgnoreCase("callEnd") || type.equalsIgnoreCase("callFailed")) {
            SdkConfig config = SdkConfigManager.getInstance().getConfig();
            boolean debug = config != null ? config.isDebug() : false;
            if (debug) Log.i(TAG, "Network info: " + trace.toString());
        }
    }

    /**
     * Despite the name, it yields milliseconds with three decimals. A fixed locale keeps the
     * decimal separator independent of the device locale, and any formatting failure returns "0".
     */
    private String formatSeconds(long timeCost) {
        try {
            return String.format(Locale.CHINA, secondsFormat, (timeCost / nanosPerMilli));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Maps an IOException to one of the error codes above and stores it in trace.respCode.
     * Exceptions matching no branch leave respCode unchanged.
     */
    private void recordErrorCode(IOException ioe) {
        // ConnectException, PortUnreachableException, NoRouteToHostException and BindException are
        // subclasses of SocketException, so they must be tested before it or they would all map to
        // errorSocket.
        if (ioe instanceof ConnectException) {
            trace.respCode = String.valueOf(errorConnect);
        } else if (ioe instanceof SocketTimeoutException) {
            trace.respCode = String.valueOf(errorTimeout);
        } else if (ioe instanceof UnknownHostException) {
            trace.respCode = String.valueOf(errorUnknownHost);
        } else if (ioe instanceof ProtocolException) {
            trace.respCode = String.valueOf(errorProtocol);
        } else if (ioe instanceof PortUnreachableException) {
            trace.respCode = String.valueOf(errorPortUnreachable);
        } else if (ioe instanceof NoRouteToHostException) {
            trace.respCode = String.valueOf(errorNoRoute);
        } else if (ioe instanceof MalformedURLException) {
            trace.respCode = String.valueOf(errorMalformedUrl);
        } else if (ioe instanceof HttpRetryException) {
            trace.respCode = String.valueOf(errorRetry);
        } else if (ioe instanceof BindException) {
            trace.respCode = String.valueOf(errorBind);
        } else if (ioe instanceof SocketException) {
            trace.respCode = String.valueOf(errorSocket);
        } else if (ioe != null) {
            String msg = ioe.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.contains("Canceled")) {
                trace.respCode = String.valueOf(errorCanceled);
            } else if (!TextUtils.isEmpty(msg) && msg.contains("Invalid Response")) {
                trace.respCode = String.valueOf(errorInvalidResponse);
            } else if (!TextUtils.isEmpty(msg) && msg.contains("Permission Denied Response")) {
                trace.respCode = String.valueOf(errorPermissionDenied);
            }
        }
    }
}
