/*
 * Mutable holder pairing a channel type with its list of addresses.
 */
package net.alvalix.event;

import java.util.List;

import app.conn.common.address.NetAddress;

public class ConnectAddressReport {
    public String channelType;
    public List<NetAddress> addresses;
}
