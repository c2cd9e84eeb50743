package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A text message row.
 */
public class BaseImChatTextModel extends BaseMessageModel {
    public String text;

    /** Sent under the guard relation. */
    public boolean isGuard;

    public boolean getGuard() {
        return isGuard;
    }

    public void setGuard(boolean isGuard) {
        this.isGuard = isGuard;
    }

    public BaseImChatTextModel(long ids) {
        super(ids);
    }
}
