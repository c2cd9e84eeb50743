/*
 * Holds the data of a video message, an int duration and status and two Boolean flags, behind
 * plain getters and setters. @Keep stops shrinking from removing or renaming the class and its
 * members.
 */
package com.garnevio.xiangyue.imbizcomponent.messagecontent;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import m.a.x.f.message.MessageContent;

@Keep
public class VideoContent extends MessageContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int duration;
    /**
     * Boxed, so each may be null when never set, which is not the same as false. Unboxing a null
     * getter result throws.
     */
    public Boolean isGuard;
    public Boolean isPeerBlack;
    public int status;

    public int getDuration() {
        return this.duration;
    }

    public Boolean getGuard() {
        return this.isGuard;
    }

    public Boolean getPeerBlack() {
        return this.isPeerBlack;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGuard(Boolean isGuard) {
        this.isGuard = isGuard;
    }

    public void setPeerBlack(Boolean isPeerBlack) {
        this.isPeerBlack = isPeerBlack;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
