package com.garnevio.xiangyue.imbizcomponent.messagecontent;

import androidx.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import m.a.x.f.message.MessageContent;

/**
 * A voice message (content type 121): the uploaded audio, the local file it was recorded to, its length in seconds
 * (as text) and its recognised text.
 */
@Keep
public class AudioContent extends MessageContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String audioUrl;
    public String audioFile;
    public String duration;
    public String audio_text;

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioFile() {
        return this.audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAudio_text() {
        return this.audio_text;
    }

    public void setAudio_text(String audio_text) {
        this.audio_text = audio_text;
    }

    /** Sent under the guard (protection) relation; false unless set. */
    public Boolean isGuard = false;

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
