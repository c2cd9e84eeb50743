package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A video call record row.
 */
public class BaseImChatVideoModel extends BaseMessageModel {
    /** The call's length in seconds. */
    public Long duration;
    public int status;

    /** Sent under the guard relation. */
    public boolean isGuard;

    public boolean getGuard() {
        return isGuard;
    }

    public void setGuard(boolean isGuard) {
        this.isGuard = isGuard;
    }

    public BaseImChatVideoModel(long ids) {
        super(ids);
    }
}
