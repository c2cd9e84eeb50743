/*
 * Implements RiskEnvironment by delegating every getter to the matching RiskEnvUtil default,
 * passing itself along.
 */
package m.a.risk;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

public class RiskEnvironmentImpl implements RiskEnvironment {
    public final RiskSdk sdk;

    public RiskEnvironmentImpl(RiskSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    @androidx.annotation.Nullable
    public String getSwitchUrl() {
        // Throws IllegalStateException when the ServiceInfoManager lookup fails.
        return RiskEnvUtil.fetchSwitchUrl(this);
    }

    @Override
    public boolean isDebug() {
        return RiskEnvUtil.isDebug(this);
    }

    @Override
    @NonNull
    public Application getApplication() {
        return RiskEnvUtil.getApplication(this);
    }

    @Override
    @NonNull
    public ScheduledExecutorService getExecutor() {
        // Returns a fresh scheduler on every call, so each remote config fetch, retries included,
        // gets its own executor.
        return RiskEnvUtil.createScheduler(this);
    }
}
