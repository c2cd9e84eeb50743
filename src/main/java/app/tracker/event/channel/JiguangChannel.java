package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class JiguangChannel implements Channel2 {

    /**
     * Fixed id string; ChannelRegistry looks this class up by "jiguang".
     */
    @Override
    public String getId() {
        return "4";
    }
}
