/*
 * Carries a gift message's fields, each public and also reachable through a getter and setter pair
 * that reads or writes it unchanged, so either access path sees the same value.
 */
package com.garnevio.xiangyue.imbizcomponent.messagecontent;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import m.a.x.f.message.MessageContent;

/**
 * A gift message (content type 120): the gift's name, worth, icon and animation resource.
 */
@Keep
public class GiftContent extends MessageContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    /**
     * A primitive int, so an unset worth reads as 0 rather than null.
     */
    public int worth;
    public String iconUrl;
    public String resource;
    /**
     * A boxed Boolean with no initial value: null until set, so unboxing getPeerBlack() into a
     * boolean throws NullPointerException while it is unset.
     */
    public Boolean isPeerBlack;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWorth() {
        return this.worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getResource() {
        return this.resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Boolean getPeerBlack() {
        return this.isPeerBlack;
    }

    public void setPeerBlack(Boolean isPeerBlack) {
        this.isPeerBlack = isPeerBlack;
    }
}
