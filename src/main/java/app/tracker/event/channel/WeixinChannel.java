package app.tracker.event.channel;

import app.tracker.event.channel.api.Channel2;

public class WeixinChannel implements Channel2 {

    /**
     * Also returned for the mob key, which shares this class.
     */
    @Override
    public String getId() {
        return "2";
    }
}
