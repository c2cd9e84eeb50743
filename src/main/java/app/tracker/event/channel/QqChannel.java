/*
 * Login channel with the fixed id "3", registered under "qq".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class QqChannel implements LoginChannel {
    @Override
    public String getId() {
        return "3";
    }
}
