/*
 * Mutable holder for one channel type's success record and its failure records.
 */
package net.alvalix.event;

import java.util.List;

public class ConnectSummary {
    public String channelType;
    public ConnectSuccess success;
    public List<ConnectFail> failures;
}
