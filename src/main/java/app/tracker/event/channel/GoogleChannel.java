package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class GoogleChannel implements Channel2 {
    /**
     * Id returned as a string; must not collide with another channel.
     */
    @Override
    public String getId() {
        return "5";
    }
}
