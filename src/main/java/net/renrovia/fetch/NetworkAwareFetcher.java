/*
 * Extends TimeConfigFetcher so that a fetch is also scheduled when connectivity changes or when
 * the app moves between foreground and background. start registers a broadcast receiver and a
 * ForegroundMonitor listener before starting the base poll, and stop removes both before stopping
 * it. Both triggers fetch only while the fetcher is started and NetworkUtils reports a connection.
 */
package net.renrovia.fetch;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.lifecycle2.ForegroundListener;
import app.lifecycle2.ForegroundMonitor;
import net.renrovia.util.NetworkUtils;

import tech.fenmeria.timeconfig.core.update.NetworkChangeReceiver;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkAwareFetcher extends TimeConfigFetcher {
    public final Context context;
    public final ForegroundListener networkListener;

    public final NetworkChangeReceiver networkReceiver;

    public NetworkAwareFetcher(@NonNull Context context, @NonNull String url) {
        super(url);
        this.context = context;

        networkListener = createNetworkListener();
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(createReceiverCallback());
    }

    /**
     * Static accessor that NetworkStateListener uses to reach the context.
     */
    public static Context getContext(NetworkAwareFetcher fetcher) {
        return fetcher.context;
    }

    @Override
    public synchronized void start() {
        registerReceiver();
        registerNetworkListener();

        super.start();
    }

    @Override
    public synchronized void stop() {
        unregisterReceiver();
        unregisterNetworkListener();

        super.stop();
    }

    private void registerReceiver() {
        try {
            // Listens for the connectivity-change broadcast at the highest priority. Any
            // registration failure is swallowed, which leaves the foreground listener and the
            // timed poll as the only triggers.
            final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(networkReceiver, filter);
        } catch (Throwable e) {
            // ignore
        }
    }

    private void unregisterReceiver() {
        // Android throws when asked to unregister a receiver that was never registered, for
        // example after registerReceiver failed; the catch ignores that.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Throwable e) {
            // ignore
        }
    }

    private void registerNetworkListener() {
        ForegroundMonitor.getInstance().addListener(networkListener);
    }

    private void unregisterNetworkListener() {
        ForegroundMonitor.getInstance().removeListener(networkListener);
    }

    @NonNull
    private ForegroundListener createNetworkListener() {
        return new NetworkStateListener(this);
    }

    @NonNull
    private NetworkChangeReceiver.Listener createReceiverCallback() {
        // Runs on each connectivity broadcast. Passing true as the default means a missing
        // ACCESS_NETWORK_STATE permission counts as connected, so the fetch still goes ahead.
        return () -> {
            if (isStarted() && NetworkUtils.isNetworkConnected(context, true)) {
                scheduleFetch();
            }
        };
    }

}
