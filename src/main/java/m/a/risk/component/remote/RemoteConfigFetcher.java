/*
 * Requests the remote switch config as a JSON POST carrying the SDK version, with device
 * parameters appended to the URL. An invalid URL reports null at once, an unauthorized user makes
 * the fetch re-run itself every 30 seconds, and otherwise the request goes out with
 * RemoteConfigCallback, which retries failures after RETRY_DELAY_SECONDS.
 */
package m.a.risk.component.remote;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.tracker.TrackerManager;

import app.atom.AtomManager;

import m.a.risk.RiskEnvironment;
import m.a.risk.RiskLog;
import m.a.risk.RiskSdk;

import m.a.risk.device.fingerprint.DeviceFingerprintLog;

import app.core.network.model.RequestConfig;

import okhttp3.HttpUrl;

import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig;
import tech.fenmeria.ikrisk.status.UserAuthStatus;
import tech.fenmeria.network.IKNetworkManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RemoteConfigFetcher {
    /**
     * Delay, in seconds, that RemoteConfigCallback waits before retrying a failed request.
     */
    public static final long RETRY_DELAY_SECONDS = 10L;

    public void fetch(@NonNull RiskEnvironment environment, @NonNull ConfigCallback callback) {
        String url = environment.getSwitchUrl();
        if (!isValidUrl(url)) {
            DeviceFingerprintLog.warn(String.format("发现了无效的风控开关地址!  Url=%s 反诈SDK开关接口协议 https://wiki.example/pages/viewpage.action?pageId=169959076", url));
            callback.onResult(null);
            return;
        }
        // Taken per call, so each attempt and retry schedules on whatever getExecutor returns at
        // that time.
        ScheduledExecutorService executor = environment.getExecutor();

        RequestConfig reqConfig = new RequestConfig();
        reqConfig.reqUrl = TrackerManager.getInstance().appendParams(url, AtomManager.getInstance().getDeviceInfo().getParams());
        reqConfig.reqType = IKNetworkManager.REQ_TYPE.POST;
        reqConfig.buildType = IKNetworkManager.BUILD_TYPE.JSON;

        reqConfig.reqBody = new HashMap<>();
        reqConfig.reqBody.put("sdkver", RiskSdk.SDK_VERSION);

        // The check comes after the request is built, so a deferred attempt drops it and builds it
        // again on the next run.
        if (!UserAuthStatus.INSTANCE.hasAuthed()) {
            RiskLog.error("用户授权状态关闭，本次不拉取配置，将在30秒后重试");
            executor.schedule(() -> this.fetch(environment, callback), 30, TimeUnit.SECONDS);
            return;
        }
        IKNetworkManager.getInstance().request(reqConfig, new RemoteConfigCallback(this, RETRY_DELAY_SECONDS, executor, environment, callback, reqConfig));
    }

    private boolean isValidUrl(String url) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            return httpUrl != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public interface ConfigCallback {
        void onResult(@Nullable RiskServiceRemoteConfig config);
    }
}
