/*
 * The reward of one sign-in day, Serializable so that a SignTab can carry its list of rewards.
 */
package com.garnevio.xiangyue.repository.source.api;

import androidx.annotation.Keep;

import java.io.Serializable;

/** The reward of one sign-in day. */
@Keep
public class SignReward implements Serializable {
    public int reward;
    public String desc;
    public String img_url;
    public boolean is_sign;

    /**
     * Reads the same public flag that set_sign writes.
     */
    public boolean is_sign() {
        return is_sign;
    }

    public void set_sign(boolean sign) {
        is_sign = sign;
    }
}
