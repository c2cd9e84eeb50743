/*
 * Holds one lazily built Cronet engine per process and the time-formatting helpers its
 * request-finished listener uses. getEngine builds the engine on first use from the Application
 * found by reflection, configures the HTTP cache, HTTP/2, QUIC and a QUIC hint, and registers a
 * CronetMetricsListener that runs on the holder's cached thread pool. The static format methods
 * turn Cronet's Date timestamps into millisecond strings and fall back to "0" when a timestamp is
 * absent.
 */
package app.metrics2;

import android.app.Application;
import android.content.Context;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.chromium.net.ExperimentalCronetEngine;

/**
 * 构建一个管理类，用于初始化
 */
public class CronetEngineHolder {

    public static final String TAG = CronetEngineHolder.class.getSimpleName();

    public ExperimentalCronetEngine engine;
    public Executor executor = Executors.newCachedThreadPool();

    public static String getTag() {
        return TAG;
    }

    public static CronetEngineHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Created when the class initializes, so getInstance never returns null.
     */
    public static final CronetEngineHolder INSTANCE = new CronetEngineHolder();

    /**
     * Reads the current Application through ActivityThread.currentApplication by reflection. Any
     * reflection failure is printed and null is returned, and getEngine passes that null on to
     * initEngine as the context.
     */
    private Application findApplication() {
        Application app = null;
        try {
            app = (Application)
                    Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication")
                            .invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    /**
     * Synchronized so that concurrent first callers build the engine only once. Later calls return
     * the stored engine.
     */
    public synchronized ExperimentalCronetEngine getEngine() {
        if (engine == null) {
            initEngine(findApplication());
        }
        return engine;
    }

    public static String formatTime(CronetEngineHolder cronetManager, Date startTime) {
        return cronetManager.timeMillis(startTime);
    }

    public static String formatDuration(CronetEngineHolder cronetManager, Date startTime, Date endTime) {
        return cronetManager.durationMillis(startTime, endTime);
    }

    public void initEngine(Context context) {
        ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(context);
        builder.enableHttpCache(0, 100 * 1024);
        builder.enableHttp2(true).enableQuic(true)
                .addQuicHint("quic-probe.example", 443, 443);
        engine = builder.build();
        engine.addRequestFinishedListener(new CronetMetricsListener(this, executor));
    }

    /**
     * For example, a start of 1000 ms and an end of 1250 ms give "250". If either Date is null the
     * result is "0".
     */
    private String durationMillis(Date startTime, Date endTime) {
        String value = "0";
        if (startTime != null && endTime != null) {
            value = String.valueOf(endTime.getTime() - startTime.getTime());
        }
        return value;
    }

    private String timeMillis(Date startTime) {
        String value = "0";
        if (startTime != null) {
            value = String.valueOf(startTime.getTime());
        }
        return value;
    }
}
