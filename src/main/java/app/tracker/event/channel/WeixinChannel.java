/*
 * Login channel with the fixed id "2", registered under both "weixin" and "mob".
 */
package app.tracker.event.channel;

import app.tracker.event.channel.api.LoginChannel;

public class WeixinChannel implements LoginChannel {

    @Override
    public String getId() {
        return "2";
    }
}
