/*
 * Login channel with the fixed id "4", registered under "jiguang".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class JiguangChannel implements LoginChannel {

    @Override
    public String getId() {
        return "4";
    }
}
