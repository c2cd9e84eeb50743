package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class SnapchatChannel implements Channel2 {
    /**
     * Fixed id string; ChannelRegistry looks this class up by "snapchat".
     */
    @Override
    public String getId() {
        return "14";
    }
}
