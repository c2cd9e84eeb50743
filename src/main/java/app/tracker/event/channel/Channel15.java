/*
 * Login channel with the fixed id "15"; ChannelRegistry maps no name to it.
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class Channel15 implements LoginChannel {

    @Override
    public String getId() {
        return "15";
    }
}
