package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class Channel15 implements Channel2 {

    /**
     * Not in ChannelRegistry, so only reachable by direct construction.
     */
    @Override
    public String getId() {
        return "15";
    }
}
