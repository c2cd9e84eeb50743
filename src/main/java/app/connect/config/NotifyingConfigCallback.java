/*
 * Fetch callback that does everything ConfigNetworkCallback does for the refresher and its
 * listener, and then tells an optional business ConnConfigCallback. On errors the refresher's
 * RefreshEvent goes out first, and then the raw fetch error code is mapped to one of the CODE_*
 * constants. On success the built ConnConfig goes to the CommManager listener before
 * callback.onSuccess.
 */
package app.connect.config;

import app.push.comm.CommManager;
import app.connection.ConnConfig;
import app.push.cache.MessageDeduplicator;
import net.renrovia.fetch.FetchCallback;
import app.time.model.TimeConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotifyingConfigCallback implements FetchCallback {

    public final ConnConfigRefresher refresher;
    /**
     * May be null; every notification checks for it.
     */
    public final ConnConfigCallback callback;

    public NotifyingConfigCallback(ConnConfigRefresher refresher, ConnConfigCallback callback) {
        this.refresher = refresher;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, @NonNull String msg, @Nullable Throwable e) {
        String errorMsg = String.format("IKBaseNetwork errorCode=%s, msg=%s, e=%s", errorCode, msg, e);
        ConnConfigRefresher.reportError(refresher, errorCode, errorMsg);

        // 进行回调
        if (callback != null) {
            // The raw codes 1001 to 1003 map to the constants with the same values. Any other
            // code, such as 500, is reported as CODE_NETWORK_ERROR.
            if (errorCode == 1001) {
                callback.onError(ConnConfigCallback.CODE_NETWORK_ERROR, errorMsg);
            } else if(errorCode == 1002){
                callback.onError(ConnConfigCallback.CODE_DM_ERROR, errorMsg);
            } else if (errorCode == 1003) {
                callback.onError(ConnConfigCallback.CODE_EMPTY_IPS, errorMsg);
            } else {
                callback.onError(ConnConfigCallback.CODE_NETWORK_ERROR, errorMsg);
            }
        }
    }

    @Override
    public void onSuccess(@NonNull TimeConfig timeConfig) {
        ConnectTimeConfig connectTimeConfig = ConnectTimeConfig.fromTimeConfig(timeConfig);
        if (connectTimeConfig != null) {
            MessageDeduplicator.setTimeoutSeconds(connectTimeConfig.maidian_merge_interval);
        }
        if (connectTimeConfig != null && ((connectTimeConfig.single_ips != null && !connectTimeConfig.single_ips.isEmpty())
                || (connectTimeConfig.link_ipv6s != null && !connectTimeConfig.link_ipv6s.isEmpty()))) {
            ConnConfig config = ConnConfigRefresher.toTimeConfig(refresher, connectTimeConfig);
            CommManager listener = ConnConfigRefresher.getListener(refresher);
            if (listener != null) {
                listener.dispatchObject(config);
            }

            // 进行回调
            if (callback != null) {
                // The business callback gets the same ConnConfig instance that was just sent to
                // the listener.
                callback.onSuccess(config);
            }
        } else {
            // 下发参数为空的异常情况,也通知给外部
            int errorCode = ConnConfigCallback.CODE_EMPTY_IPS;
            // For example, dm_error 7 gives retCode -1 in the RefreshEvent while the business
            // callback gets CODE_DM_ERROR. With dm_error 0, both get CODE_EMPTY_IPS.
            if (connectTimeConfig == null || connectTimeConfig.dm_error == 0) {
                errorCode = ConnConfigCallback.CODE_EMPTY_IPS;
            } else {
                errorCode = -1;
            }
            int dm_error = -1;
            if (connectTimeConfig != null) {
                dm_error = connectTimeConfig.dm_error;
            }
            String error_msg = "parse failed";
            if (connectTimeConfig != null) {
                error_msg = connectTimeConfig.error_msg;
            }
            String fetchCloudLogModel = String.format("dm_error=%s, error_msg=%s ", dm_error, error_msg);
            ConnConfigRefresher.sendEvent(refresher, errorCode, 200, dm_error, fetchCloudLogModel);

            // 进行回调
            if (callback != null) {
                // A null parse result counts as empty IPs, and its message carries "parse failed".
                if(connectTimeConfig != null && connectTimeConfig.dm_error != 0){
                    callback.onError(ConnConfigCallback.CODE_DM_ERROR, String.format("dm_error=%s, error_msg=%s",dm_error, error_msg));
                }else {
                    callback.onError(ConnConfigCallback.CODE_EMPTY_IPS, String.format("single_ips=null or empty,  error_msg=%s", error_msg));
                }
            }
        }
    }
}
