package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

/**
 * 闪验渠道类
 *
 */
public class FenroniaChannel implements LoginChannel {
    /**
     * Fixed id string; ChannelRegistry looks this class up by "fenronia".
     */
    @Override
    public String getId() {
        return "8";
    }
}
