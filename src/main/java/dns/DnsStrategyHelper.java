/*
 * Holds the DNS strategy and keeps a DnsEventListenerFactory registered with
 * NetworkQualityListener while the strategy is STRATEGY_HTTPDNS. setStrategy rejects unknown
 * values and repeats. It then unregisters the factory tied to the old strategy, stores the new one
 * and registers for the new one.
 */
package dns;

import android.util.Log;

import app.network.metrics.NetworkQualityListener;

import network.event.NetworkEventListener;

public class DnsStrategyHelper {

    public static final DnsStrategyHelper INSTANCE = new DnsStrategyHelper();
    public static final String TAG = "DnsStrategyHelper";

    public static final int STRATEGY_DEFAULT = 1;
    public static final int STRATEGY_HTTPDNS = 2;

    /**
     * Starts at 0, which is neither constant, so the first valid setStrategy call always gets past
     * the repeat check. DnsEventListener does nothing while the value is not 2.
     */
    public volatile int strategy;
    public NetworkEventListener.ListenerFactory listener;

    // access: DnsEventListener#onConnectionAcquired
    // access: DnsEventListener#onConnectFailed
    // access: DnsEventListener#onCallFailed
    public static int getStrategy(DnsStrategyHelper helper) {
        return helper.strategy;
    }

    private void removeListener(int strategy) {
        if (strategy == DnsStrategyHelper.STRATEGY_HTTPDNS) {
            NetworkQualityListener.removeGlobalListener(listener);
            listener = null;
        }
    }

    private void addListener(int strategy) {
        if (strategy == DnsStrategyHelper.STRATEGY_HTTPDNS) {
            listener = new DnsEventListenerFactory(this);
            NetworkQualityListener.addGlobalListener(listener);
        }
    }

    public static DnsStrategyHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 指定dns策略
     *
     * @param strategy {@link #STRATEGY_DEFAULT} 系统默认行为，{@link #STRATEGY_HTTPDNS} 使用httpdns
     */
    public void setStrategy(int strategy) {
        if (!isValidStrategy(strategy)) {
            Log.e(TAG, "no such strategy, your strategy: " + strategy);
            return;
        }
        // Returning on a repeat stops a second factory from being registered next to the first.
        if (this.strategy == strategy) {
            return;
        }

        // For example, HTTPDNS to DEFAULT removes and clears the factory and addListener(1) then
        // does nothing; DEFAULT to HTTPDNS does the reverse.
        removeListener(this.strategy);

        this.strategy = strategy;

        addListener(this.strategy);
    }

    private boolean isValidStrategy(int strategy) {
        return (strategy == STRATEGY_DEFAULT || strategy == STRATEGY_HTTPDNS);
    }
}
