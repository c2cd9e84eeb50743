package com.garnevio.xiangyue.imbizcomponent.messagecontent;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import m.a.x.f.message.MessageContent;

/**
 * A picture message (content type 2): {@link #content} is the picture URL (or local path while sending).
 */
@Keep
public class ImgContent extends MessageContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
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
