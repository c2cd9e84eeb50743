package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class QqChannel implements Channel2 {
    /**
     * Fixed id string; ChannelRegistry looks this class up by "qq".
     */
    @Override
    public String getId() {
        return "3";
    }
}
