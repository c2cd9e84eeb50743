package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A voice message row: the uploaded audio, its local file, its length and its recognised text.
 */
public class BaseImChatAudioModel extends BaseMessageModel {
    public String audioUrl;
    public String audioFile;
    /** Seconds, as text. */
    public String duration;
    public String audioText;

    /** Sent under the guard relation. */
    public boolean isGuard;

    public boolean getGuard() {
        return isGuard;
    }

    public void setGuard(boolean isGuard) {
        this.isGuard = isGuard;
    }

    public BaseImChatAudioModel(long ids) {
        super(ids);
    }
}
