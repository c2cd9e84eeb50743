package net.alvalix.event;

import java.util.List;

import net.core.link.engine.util.address.NetAddress;

/**
 * Groups the addresses reported for one channel type.
 */
public class ConnectAddressReport {
    public String channelType;
    public List<NetAddress> addresses;
}
