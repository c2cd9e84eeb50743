/*
 * Builds a TimeoutEvent with code 1 and the given cost, type and address; LoginSession dispatches
 * it when its login timer fires, using the timer delay as the cost.
 */
package app.channel.login.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;
import m.a.g.c.c.h.retry.TimeoutEvent;

public class LoginTimeoutEvent extends TimeoutEvent {

    public LoginTimeoutEvent(long cost, @NonNull String type, @NonNull NetAddress address) {
        super(1, cost, type, address);
    }

    @NonNull
    @Override
    public String toString() {
        return "LoginTimeoutEvent{" +
                "code=" + code +
                ", cost=" + cost +
                ", type='" + type + '\'' +
                ", address=" + address +
                '}';
    }
}
