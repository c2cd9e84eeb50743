/*
 * Login channel with the fixed id "14", registered under "snapchat".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class SnapchatChannel implements LoginChannel {
    @Override
    public String getId() {
        return "14";
    }
}
