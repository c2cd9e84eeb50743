/*
 * Mutable holder grouping the ConnectFail records gathered for one channel type.
 */
package net.alvalix.event;

import java.util.List;

public class ConnectFailReport {
    public String channelType;
    public List<ConnectFail> fails;
}
