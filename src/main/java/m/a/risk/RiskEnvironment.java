/*
 * Supplies the switch URL, Application, scheduler and debug flag that the risk SDK's init and
 * remote config fetch read.
 */
package m.a.risk;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

public interface RiskEnvironment {
    @androidx.annotation.Nullable
    String getSwitchUrl();

    @NonNull
    Application getApplication();

    @NonNull
    ScheduledExecutorService getExecutor();

    boolean isDebug();
}
