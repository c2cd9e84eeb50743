package app.network2;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import app.atom.AtomManager;
import app.lifecycle2.ForegroundMonitor;
import app.radar.base.BaseDetectTask;
import app.radar.base.TaskCallback;
import app.logging.LogSetup;
import app.refresh.RefreshStrategy;
import app.serviceinfo.ServiceInfoManager;
import app.time.TimeConfigManager;
import backend.Backend;
import backend.TelemetryEndpoints;
import dns.DnsConfigHelper;
import dns.HostIpCache;
import tech.fenmeria.network.IKNetworkManager;

/**
 * The network start that the Application makes, in its order: the atom, the service info (its fetch and refresh),
 * then the shared client (signing, encryption, HTTP DNS with its time config and pings); the tracker's start makes
 * the foreground monitor. Robolectric keeps one class loader for
 * all tests, so the process-wide singletons that an earlier test's Application set up are first put back to how a new
 * process finds them (their listeners stay: other parts register theirs once a process).
 */
public final class AppNetStart {
    private AppNetStart() {
    }

    public static Application start() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        newProcess(app);
        // The atom as the Application sets it up (asked of start): the app key that signing needs, the version
        AtomManager.getInstance().initWithoutSzlm(app);
        AtomManager.getInstance().newBuilder().setAppKey("xiangyue").setClientVersion("1.0.0").apply();
        LogSetup.initLogging(app);
        LogSetup.enableLogging();
        HttpClientSetup.installClient(app);
        HttpClientSetup.enableLogs();
        return app;
    }

    private static void newProcess(Application app) {
        ServiceInfoManager info = ServiceInfoManager.getInstance();
        if (info.provider != null) {
            info.provider.stop();
        }
        info.provider = null;
        info.appContext = null;
        info.configUrl = null;
        RefreshStrategy.ControllableRefreshStrategy refresh = LogSetup.logListener;
        refresh.stop();
        refresh.pendingCallback = null;
        refresh.successful = false;
        refresh.lastRequestTime = 0;
        refresh.interval = 0;

        TimeConfigManager time = TimeConfigManager.getInstance();
        if (time.refresher != null) {
            time.refresher.stop();
        }
        time.baseUrl = null;
        time.refresher = null;
        time.configHolder = null;
        time.retryCount.set(30);

        DnsConfigHelper dns = DnsConfigHelper.getInstance();
        dns.enabled = true;
        dns.httpDnsEnabled = true;
        dns.application = null;
        dns.client = null;
        dns.configValue = null;
        HostIpCache.getInstance().ipRecords.clear();
        HostIpCache.getInstance().ipv6Records.clear();
        IKNetworkManager.getInstance().client = null;

        ForegroundMonitor foreground = ForegroundMonitor.getInstance();
        foreground.application = null;
        foreground.background = true;
        ForegroundMonitor.activityCount = 0;
        foreground.init(app);
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Runs a radar task to its end: "finished", "interrupted: " and the reason, or null if it has not ended in 20 s. */
    public static String detect(BaseDetectTask<?> task, String tag) throws InterruptedException {
        AtomicReference<String> end = new AtomicReference<>();
        task.detector(tag, new TaskCallback() {
            @Override
            public void onInterrupt(String msg) {
                end.set("interrupted: " + msg);
            }

            @Override
            public void onFinish() {
                end.set("finished");
            }
        });
        await(() -> end.get() != null);
        return end.get();
    }

    /** The radar result that the server holds for a task's tag, or null. */
    public static JsonObject reported(Backend backend, String tag) {
        for (JsonObject event : TelemetryEndpoints.events(backend)) {
            if (event.has("task_id") && event.get("task_id").getAsString().contains(tag)) {
                return event;
            }
        }
        return null;
    }
}
