// Stand-in for the traceroute library's entry point (com.wandroid.traceroute), whose tracing is native code that no
// registry serves. It keeps the library's calls (callback, listener builder, run) and traces only what the JVM can:
// one hop, the destination, if it answers within a second; otherwise the trace fails.
package com.wandroid.traceroute;

import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.util.Locale;

import app.traceroute.FailureTask;
import app.traceroute.SuccessTask;
import app.traceroute.TextUpdateTask;
import app.traceroute.TraceRouteCallback;
import app.traceroute.TraceRouteListener;
import app.traceroute.TraceRouteResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TraceRoute {
    /** The library's single instance. */
    public static final TraceRoute d_4 = new TraceRoute();

    private static final int TIMEOUT_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TraceRouteCallback callback;

    private TraceRoute() {
    }

    /** The callback that results go to. */
    public static TraceRouteCallback a(TraceRoute traceRoute) {
        return traceRoute.callback;
    }

    /** Sets the callback. */
    public void a(TraceRouteCallback callback) {
        this.callback = callback;
    }

    /** Sets the callback built by the block on a new listener. */
    public void a(Function1<? super TraceRouteListener, Unit> block) {
        TraceRouteListener listener = new TraceRouteListener();
        block.invoke(listener);
        this.callback = listener;
    }

    /**
     * Traces the route to the last argument that names a host (the library's argument vector: options, then the
     * destination); the results reach the callback on the main thread.
     */
    public void a(String[] args) {
        String destination = null;
        for (String arg : args) {
            if (arg != null && !arg.isEmpty() && !arg.startsWith("-") && !arg.matches("\\d+")) {
                destination = arg;
            }
        }
        TraceRouteResult result;
        try {
            InetAddress address = InetAddress.getByName(destination);
            long start = System.nanoTime();
            if (address.isReachable(TIMEOUT_MS)) {
                String hop = String.format(Locale.US, " 1  %s  %.3f ms\n", address.getHostAddress(),
                        (System.nanoTime() - start) / 1e6);
                mainHandler.post(new TextUpdateTask(hop));
                result = new TraceRouteResult(0, hop, "");
            } else {
                result = new TraceRouteResult(-1, "", destination + " does not answer");
            }
        } catch (Exception e) {
            result = new TraceRouteResult(-1, "", String.valueOf(e));
        }
        mainHandler.post(result.getStatusCode() == 0 ? new SuccessTask(result) : new FailureTask(result));
    }
}
