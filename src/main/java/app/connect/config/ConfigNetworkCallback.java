/*
 * Turns each fetch result into a ConnConfig update or into a failure event, without telling any
 * business callback. On success it applies the message merge interval, builds a ConnConfig through
 * the refresher and hands it to the refresher's CommManager listener. An empty or unparsable
 * result, or a fetch error, becomes a RefreshEvent sent through the refresher instead.
 */
package app.connect.config;

import app.push.comm.CommManager;
import app.connection.ConnConfig;
import app.push.cache.MessageDeduplicator;
import net.renrovia.fetch.FetchResultListener;
import app.time.model.TimeConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 非业务使用的 timeConfig 相关回调,如果有业务使用,请调用{@link ConnConfigRefresher#registerCallback(ConnConfigCallback)}
 */
public class ConfigNetworkCallback implements FetchResultListener {

    public final ConnConfigRefresher refresher;

    public ConfigNetworkCallback(ConnConfigRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onError(int errorCode, @NonNull String msg, @Nullable Throwable e) {
        String errorMsg = String.format("IKBaseNetwork errorCode=%s, msg=%s, e=%s", errorCode, msg, e);
        ConnConfigRefresher.reportError(refresher, errorCode, errorMsg);
    }

    @Override
    public void onSuccess(@NonNull TimeConfig timeConfig) {
        // Runs whenever parsing gives a config, even one with no addresses, so the deduplicator
        // timeout is updated on empty results too.
        ConnectTimeConfig connectTimeConfig = ConnectTimeConfig.fromTimeConfig(timeConfig);
        if (connectTimeConfig != null) {
            MessageDeduplicator.setTimeoutSeconds(connectTimeConfig.maidian_merge_interval);
        }
        // A result counts as usable only if at least one of single_ips or link_ipv6s has entries;
        // a config with only channel settings goes to the failure branch.
        if (connectTimeConfig != null && ((connectTimeConfig.single_ips != null && !connectTimeConfig.single_ips.isEmpty())
                || (connectTimeConfig.link_ipv6s != null && !connectTimeConfig.link_ipv6s.isEmpty()))) {
            ConnConfig config = ConnConfigRefresher.toTimeConfig(refresher, connectTimeConfig);
            CommManager listener = ConnConfigRefresher.getListener(refresher);
            if (listener != null) {
                listener.dispatchObject(config);
            }
        } else {
            // 下发参数为空的异常情况,也通知给外部
            int errorCode = ConnConfigCallback.CODE_EMPTY_IPS;
            // For example, dm_error 0 gives retCode CODE_EMPTY_IPS (1003), while dm_error 5 gives
            // retCode -1 with bizCode 5.
            if (connectTimeConfig == null || connectTimeConfig.dm_error == 0) {
                errorCode = ConnConfigCallback.CODE_EMPTY_IPS;
            } else {
                errorCode = -1;
            }
            int dm_error = -1;
            if (connectTimeConfig != null) {
                dm_error = connectTimeConfig.dm_error;
            }
            // This text appears in the event only when parsing returned null.
            String error_msg = "parse failed";
            if (connectTimeConfig != null) {
                error_msg = connectTimeConfig.error_msg;
            }
            String fetchCloudLogModel = String.format("dm_error=%s, error_msg=%s ", dm_error, error_msg);
            // The HTTP code is fixed at 200 because this branch only runs after a response reached
            // onSuccess.
            ConnConfigRefresher.sendEvent(refresher, errorCode, 200, dm_error, fetchCloudLogModel);
        }
    }
}
