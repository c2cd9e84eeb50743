package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

/**
 * 闪验渠道类
 *
 */
public class FenroniaChannel implements Channel2 {
    /**
     * Fixed id string; ChannelRegistry looks this class up by "fenronia".
     */
    @Override
    public String getId() {
        return "8";
    }
}
