/*
 * Login channel with the fixed id "5", registered under "google".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class GoogleChannel implements LoginChannel {
    @Override
    public String getId() {
        return "5";
    }
}
