/*
 * Builds a request config whose URL is taken from the service-info registry for a key, with the
 * device id appended through ObserveCollector.appendId.
 */
package risk.melvaren.request;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.atom.AtomManager;
import app.serviceinfo.ServiceInfoManager;
import app.sdk.risk.melvaren.util.ObserveCollector;
import app.log.Logger2;
import app.core.network.model.RequestConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ServiceUrlRequest extends RequestConfig {

    public ServiceUrlRequest(@NonNull String key) {
        // An empty key is rejected at once with IllegalArgumentException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("参数 serviceInfoKey 不能为空");
        }
        reqUrl = resolveUrl(key);
    }

    @Nullable
    private String resolveUrl(@NonNull String key) {
        String all = ServiceInfoManager.getInstance().getUrl(key);
        // When no URL is registered under the key, reqUrl is left null and only a warning is
        // logged; the constructor still succeeds.
        if (TextUtils.isEmpty(all)) {
            Logger2.w(String.format("Can't get url whose service info key = %s", key));
            return null;
        }
        String id = AtomManager.getInstance().getDeviceInfo().getDeviceId();
        all = ObserveCollector.appendId(all, id);
        return all;
    }
}
