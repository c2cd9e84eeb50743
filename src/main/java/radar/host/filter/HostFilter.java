/*
 * Decides whether the host from a HostProvider is allowed: it must be non-empty and must not
 * contain one fixed excluded domain.
 */
package radar.host.filter;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import radar.host.api.HostProvider;

/**
 * Host 筛选器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HostFilter {

    public final HostProvider hostProvider;

    public HostFilter(@NonNull HostProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    public boolean isAllowedHost() {
        String host = hostProvider.getHost();
        // TextUtils.isEmpty treats null as empty, so a null host is rejected too.
        return !TextUtils.isEmpty(host) && !host.contains("qaapi.company.example");
    }

}
