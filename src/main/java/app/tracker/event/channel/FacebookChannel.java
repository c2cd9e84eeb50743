package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class FacebookChannel implements Channel2 {

    /**
     * Ids are sent as strings; keep each one unique across channels.
     */
    @Override
    public String getId() {
        return "6";
    }
}
