package com.garnevio.xiangyue.imbizcomponent.messagecontent;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import m.a.x.f.message.MessageContent;

/**
 * A text message (content type 1): the text is {@link #content}.
 */
@Keep
public class TextContent extends MessageContent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Sent under the guard (protection) relation. */
    public Boolean isGuard;

    public Boolean getGuard() {
        return this.isGuard;
    }

    public void setGuard(Boolean isGuard) {
        this.isGuard = isGuard;
    }

    /** A canned (common-phrase) message, and the id of that phrase. */
    public boolean isCommon;
    public Long commonId;
    /** Set when the peer has blocked the sender: the message is kept locally but not delivered. */
    public Boolean isPeerBlack;

    public boolean isCommon() {
        return this.isCommon;
    }

    public void setCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    public Long getCommonId() {
        return this.commonId;
    }

    public void setCommonId(Long commonId) {
        this.commonId = commonId;
    }

    public Boolean getPeerBlack() {
        return this.isPeerBlack;
    }

    public void setPeerBlack(Boolean isPeerBlack) {
        this.isPeerBlack = isPeerBlack;
    }
}
