/*
 * Receives TimeConfigManager results for DnsConfigHelper. Only a config whose dm_error is 0 is
 * converted to HttpDnsConfig and applied, and errors are ignored.
 */
package dns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

import net.renrovia.fetch.FetchResultListener;

public class DnsConfigListener implements FetchResultListener {
    public final DnsConfigHelper owner;

    public DnsConfigListener(DnsConfigHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess(@NonNull TimeConfig config) {
        if (config.dm_error == 0) {
            HttpDnsConfig dnsConfig = HttpDnsConfig.fromTimeConfig(config);
            // Settings go first because this call updates httpDnsEnabled, which applyAndCache
            // checks next.
            DnsConfigHelper.applySettings(owner, dnsConfig);
            DnsConfigHelper.applyAndCache(owner, dnsConfig);
        }
    }

    @Override
    public void onError(int code, @NonNull String message, @Nullable Throwable t) {
        // ignore
    }

}
