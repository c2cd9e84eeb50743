package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class TiktokChannel implements Channel2 {
    /**
     * Fixed id string; ChannelRegistry looks this class up by "tiktok".
     */
    @Override
    public String getId() {
        return "13";
    }
}
