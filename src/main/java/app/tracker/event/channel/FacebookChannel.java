/*
 * Login channel with the fixed id "6", registered under "facebook".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class FacebookChannel implements LoginChannel {

    @Override
    public String getId() {
        return "6";
    }
}
