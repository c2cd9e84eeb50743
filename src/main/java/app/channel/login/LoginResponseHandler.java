/*
 * Adapts a login session and its channel to a Consumer, so a decoded login response can be handed
 * on to LoginSession.handleLoginResult.
 */
package app.channel.login;

import app.conn.channel.ConnChannel;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Handle login response
 */
public final class LoginResponseHandler implements Consumer {
    private final LoginSession session;

    private final ConnChannel channel;

    public LoginResponseHandler(LoginSession session, ConnChannel channelAPI) {
        this.session = session;
        channel = channelAPI;
    }

    /** {@inheritDoc} */

    /** Handle login result */
    @Override
    public final void accept(Object value) {
        // The raw Consumer accepts any Object; a value that is not a JSONObject throws
        // ClassCastException here.
        session.handleLoginResult(channel, (JSONObject) value);
    }
}
