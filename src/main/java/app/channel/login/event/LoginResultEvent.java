/*
 * Carries one login outcome to the channel: a success flag, the server result code, a text, the
 * cost since login start, the channel type, a long value and the address. LoginSession builds it
 * on success and on failure.
 */
package app.channel.login.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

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

    public final String type;

    public final long uid;

    @NonNull
    public final NetAddress address;

    /**
     * The arguments come in a different order from the fields, with text before resCode; their
     * types differ, so swapping them fails to compile rather than mixing them up.
     */
    public LoginResultEvent(boolean success,
                            @NonNull String text,
                            @NonNull UInt16 resCode,
                            long cost,
                            @NonNull String type,
                            long uid,
                            @NonNull NetAddress address) {
        this.success = success;
        this.resCode = resCode;
        // LoginSession fills this as the current elapsed real time minus loginStartTime, so a
        // login started at 1000 and answered at 1350 gives 350.
        this.cost = cost;
        this.text = text;
        this.type = type;
        this.uid = uid;
        this.address = address;
    }

    @NonNull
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
