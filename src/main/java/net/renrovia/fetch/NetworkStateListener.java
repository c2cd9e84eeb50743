/*
 * Treats foreground and background transitions the same way: if the fetcher is started and the
 * network looks connected, it calls scheduleFetch. On a background transition that fetch is
 * answered from the cache or cancelled, because fetchTimeConfig sends no request while
 * ForegroundMonitor reports background.
 */
package net.renrovia.fetch;

import app.lifecycle2.ForegroundListener;
import net.renrovia.util.NetworkUtils;

public class NetworkStateListener implements ForegroundListener {

    public final NetworkAwareFetcher fetcher;

    public NetworkStateListener(NetworkAwareFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onForeground() {
        if (fetcher.isStarted() && NetworkUtils.isNetworkConnected(NetworkAwareFetcher.getContext(fetcher), true)) {
            fetcher.scheduleFetch();
        }
    }

    @Override
    public void onBackground() {
        if (fetcher.isStarted() && NetworkUtils.isNetworkConnected(NetworkAwareFetcher.getContext(fetcher), true)) {
            fetcher.scheduleFetch();
        }
    }
}
