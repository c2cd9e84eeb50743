/*
 * Network result handler for one remote config request. A failure reschedules a complete fetch on
 * the scheduler after retryDelaySeconds, with no limit on attempts, while a parsed response is
 * handed straight to the ConfigCallback.
 */
package m.a.risk.component.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.http.callback.ResultCallback;

import m.a.risk.RiskEnvironment;
import m.a.risk.RiskLog;

import app.core.network.model.RequestConfig;

import okhttp3.Headers;

import tech.fenmeria.ikrisk.devicefingerprint.model.RiskServiceRemoteConfig;

public class RemoteConfigCallback implements ResultCallback<RiskServiceRemoteConfig> {
    public final RemoteConfigFetcher fetcher;
    public final long retryDelaySeconds;
    public final ScheduledExecutorService scheduler;
    public final RiskEnvironment environment;
    public final RemoteConfigFetcher.ConfigCallback callback;
    /**
     * Kept so the success log can print the final URL with device parameters.
     */
    public final RequestConfig request;

    public RemoteConfigCallback(RemoteConfigFetcher fetcher, long retryDelaySeconds, ScheduledExecutorService scheduler, RiskEnvironment environment, RemoteConfigFetcher.ConfigCallback callback, RequestConfig request) {
        this.fetcher = fetcher;
        this.retryDelaySeconds = retryDelaySeconds;
        this.scheduler = scheduler;
        this.environment = environment;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(int code, @NonNull String msg, @Nullable Throwable e) {
        RiskLog.error(String.format("风控远程配置: 请求动态配置失败, 即将在 %s s后重试, ikbasenetwork error code is %s, error msg is %s", retryDelaySeconds, code, msg));
        // The retry calls fetch again rather than resending request, so the URL, auth check and
        // executor are taken anew.
        scheduler.schedule(() -> fetcher.fetch(environment, callback),
                retryDelaySeconds, TimeUnit.SECONDS);
    }

    @Override
    public void onSuccess(@NonNull String result, @NonNull Headers headers, @NonNull RiskServiceRemoteConfig config) {
        // isSuccess only changes the log wording; a config reporting failure still reaches the
        // callback and the components.
        RiskLog.error(String.format("风控远程配置: 动态配置拉取 %s , url=%s", config.isSuccess() ? "成功" : "失败", this.request.reqUrl));
        this.callback.onResult(config);
    }
}
