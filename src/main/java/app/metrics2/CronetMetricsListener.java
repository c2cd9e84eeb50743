/*
 * Turns each finished Cronet request into a RequestTrace and hands it to NetworkQualityMonitor. It
 * runs on the executor given at construction and reads the request's Metrics and UrlResponseInfo.
 * Timings are filled in as millisecond strings through CronetEngineHolder's formatters, and fields
 * Cronet does not expose here are left empty. Requests to /log/upload are not recorded. Nothing is
 * recorded when metrics are null, and any exception is printed and dropped.
 */
package app.metrics2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.metrics.proxy.ProxyUtils;
import network.quality.NetworkQualityMonitor;
import network.quality.RequestTrace;

import java.util.concurrent.Executor;

import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlResponseInfo;

/**
 * 网络质量信息监听器
 */
public class CronetMetricsListener extends RequestFinishedInfo.Listener {

    /**
     * Used only as the receiver passed to CronetEngineHolder's static formatting helpers.
     */
    public final CronetEngineHolder cronetManager;

    public CronetMetricsListener(CronetEngineHolder cronetManager, Executor executor) {
        // Cronet delivers onRequestFinished on this executor; CronetEngineHolder passes its cached
        // thread pool.
        super(executor);

        this.cronetManager = cronetManager;
    }

    @Override
    public void onRequestFinished(RequestFinishedInfo info) {
        if (info == null) {
            Log.e(CronetEngineHolder.getTag(), "RequestFinishedInfo == null");
            return;
        }

        try {
            RequestFinishedInfo.Metrics metrics = info.getMetrics();
            if (metrics != null) {
                RequestTrace trace = new RequestTrace();
                // fetchStart is an absolute epoch-millisecond string, while most later fields are
                // durations between two metric points.
                trace.fetchStart = CronetEngineHolder.formatTime(cronetManager, metrics.getRequestStart());

                // If the URI lacks a host, path or scheme, those fields stay null.
                Uri uri = Uri.parse(info.getUrl());
                if (uri != null) {
                    trace.reqHost = uri.getHost();
                    trace.reqPath = uri.getPath();
                    trace.reqScheme = uri.getScheme();
                    //暂时missing
                    trace.reqMethod = "";
                }

                //从fetch到开始dns，可以看做是task阻塞耗时
                trace.task = CronetEngineHolder.formatDuration(cronetManager, metrics.getRequestStart(), metrics.getDnsStart());

                //dns耗时
                trace.dns = CronetEngineHolder.formatDuration(cronetManager, metrics.getDnsStart(), metrics.getDnsEnd());

                //连接是否被复用
                trace.conReused = metrics.getSocketReused() ? "1" : "0";

                //connect的耗时
                trace.connect = CronetEngineHolder.formatDuration(cronetManager, metrics.getConnectStart(), metrics.getConnectEnd());

                //secureConnect，http仍然有，但为0
                trace.secureConnect = CronetEngineHolder.formatDuration(cronetManager, metrics.getSslStart(), metrics.getSslEnd());

                UrlResponseInfo responseInfo = info.getResponseInfo();
                // Response info is null when no response was received. The trace then gets
                // respCode "-1" and leaves the protocol and proxy fields unset.
                if (responseInfo != null) {
                    //协议名称
                    trace.netProtocolName = responseInfo.getNegotiatedProtocol();
                    //用了哪个代理
                    trace.reqProxy = responseInfo.getProxyServer();
                    //http code
                    trace.respCode = String.valueOf(responseInfo.getHttpStatusCode());
                }else{
                    //http code
                    trace.respCode = "-1";
                }

                //TODO 服务器的IP，缺少
                trace.ip = "";

                // 暂时missing,"optDns": "-1", 意指没优化dns
                trace.ixveRo = "-1";

                //系统代理，本身存在的系统代理 eg: ftp;http;https;socket
                trace.sysProxy = ProxyUtils.getProxyTypes();

                //TLS协议版本，暂时missing
                trace.tlsProtocolVersion = "";

                //证书颁发者，暂时missing
                trace.peerCertIssuer = "";

                //证书信息，暂时missing
                trace.peerCertSubject = "";

                //发送前的阻塞时间(从连接完成到开始发送)blocking
                trace.block = CronetEngineHolder.formatDuration(cronetManager, metrics.getConnectEnd(), metrics.getSendingStart());

                //源网址在收集指标时的总时长
                trace.cost = String.valueOf(metrics.getTotalTimeMs());

                //请求总大小
                trace.totalBytesSent = String.valueOf(metrics.getSentByteCount());

                //返回总大小
                trace.totalBytesReceived = String.valueOf(metrics.getReceivedByteCount());

                //请求开始发送时间
                trace.reqTime = CronetEngineHolder.formatTime(cronetManager, metrics.getSendingStart());

                //开始读取时间
                trace.respTime = CronetEngineHolder.formatTime(cronetManager, metrics.getResponseStart());

                //返回body大小，其实missing一个header的大小
                trace.respSize = String.valueOf(metrics.getReceivedByteCount());

                //接口ID，缺失
                trace.exid = "";

                //发送结束到请求结束的耗时
                trace.resCost = CronetEngineHolder.formatDuration(cronetManager, metrics.getSendingEnd(), metrics.getRequestEnd());

                //debug
                Log.e(CronetEngineHolder.getTag(), trace.toString());

                // Only an exact path match is skipped. A null path, or "/log/upload/" with a
                // trailing slash, is still recorded.
                if (!TextUtils.equals(trace.reqPath, "/log/upload")) {
                    //埋点记录
                    NetworkQualityMonitor.getInstance().addRecord(trace);
                }
            }

        } catch (Throwable throwable) {
            // Catching Throwable keeps a failure while building one trace from escaping into
            // Cronet's listener callback.
            throwable.printStackTrace();
        }
    }
}
