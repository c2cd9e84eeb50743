package app.channel.login.event;

import b.b.L;

import sdk.base.comm.conn.common.address.NetAddress;

import tech.fenmeria.comm.conn.core.uint.UInt16;

/**
 * Login Result Event
 */
public class LoginResultEvent {

    /**
     * Login result
     */
    public final boolean success;

    /**
     * Login resp code
     */
    public final UInt16 resCode;

    /**
     * Login desc text
     */
    public String text;

    /**
     * Login cost
     */
    public final long cost;

    /**
     * text, declared above, is the only non-final field and may be replaced after construction.
     */
    public final String type;

    public final long uid;

    /**
     * Copied from the channel when the event is built in LoginSession.
     */
    @L
    public final NetAddress address;

    /**
     * The parameter order (text before resCode) differs from the field order, so callers must pass
     * text second.
     */
    public LoginResultEvent(boolean success,
                            @L String text,
                            @L UInt16 resCode,
                            long cost,
                            @L String type,
                            long uid,
                            @L NetAddress address) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
        this.text = text;
        this.type = type;
        this.uid = uid;
        this.address = address;
    }

    @L
    @Override
    public String toString() {
        return "LoginResultEvent{" +
                "success=" + success +
                ", resCode=" + resCode +
                ", text='" + text + '\'' +
                ", cost=" + cost +
                ", type='" + type + '\'' +
                ", uid=" + uid +
                ", address=" + address +
                '}';
    }
}
