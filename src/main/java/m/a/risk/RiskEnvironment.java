package m.a.risk;

import android.app.Application;

import b.b.L;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Source of the switch URL, application, scheduler and debug flag.
 */
public interface RiskEnvironment {
    @j.d.a.d_2
    String getSwitchUrl();

    @L
    Application getApplication();

    @L
    ScheduledExecutorService getExecutor();

    boolean isDebug();
}
