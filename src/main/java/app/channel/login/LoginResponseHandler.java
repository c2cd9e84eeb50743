package app.channel.login;

import app.conn.channel.ConnChannel;

import o.a.a.u;
import o.a.a.v;

import org.json.JSONObject;

/**
 * Handle login response
 */
public final class LoginResponseHandler implements v {
    private final LoginSession session;

    private final ConnChannel channel;

    public LoginResponseHandler(LoginSession session, ConnChannel channelAPI) {
        this.session = session;
        channel = channelAPI;
    }

    /** {@inheritDoc} */
    @Override
    public v a(v after) {
        return u.a(this, after);
    }

    /** Handle login result */
    @Override
    public final void accept(Object value) {
        // The cast assumes the dispatched value is a JSONObject. Any other type throws
        // ClassCastException here.
        session.handleLoginResult(channel, (JSONObject) value);
    }
}
