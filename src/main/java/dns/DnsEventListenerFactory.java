/*
 * Registered by DnsStrategyHelper. It returns a new DnsEventListener for each call, and each
 * listener holds this factory so it can read the strategy.
 */
package dns;

import network.event.NetworkEventListener;

import okhttp3.Call;

public class DnsEventListenerFactory implements NetworkEventListener.ListenerFactory {

    public final DnsStrategyHelper strategy;

    public DnsEventListenerFactory(DnsStrategyHelper helper) {
        strategy = helper;
    }

    @Override
    public NetworkEventListener create(Call call) {
        return new DnsEventListener(this);
    }
}
