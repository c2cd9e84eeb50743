/*
 * Login channel with the fixed id "13", registered under "tiktok".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class TiktokChannel implements LoginChannel {
    @Override
    public String getId() {
        return "13";
    }
}
