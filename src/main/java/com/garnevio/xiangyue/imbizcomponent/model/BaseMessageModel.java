package com.garnevio.xiangyue.imbizcomponent.model;

import app.im.core.api.model.UserInfo;
import app.ui.adapter.model.BaseRecyclerModel;

/**
 * A message row of the chat list. ids is the message id it was built with (-1 for a local row not yet stored), msgId
 * the server's id once known, localId the sequence id a sending row is matched by (0 once the send is settled);
 * sendStatus 0 = sent, 1 = sending, 2 = failed; userMModel is the sender.
 */
public class BaseMessageModel implements BaseRecyclerModel {
    public long ids;
    public long msgId;
    public long localId;
    public int sendStatus;
    public long createTime;
    public UserInfo userMModel;
    /** The row's conversation: type 1 one-to-one (targetId the peer), 2 group (targetId the group). */
    public long targetId;
    public int conversationType;

    public BaseMessageModel(long ids) {
        this.ids = ids;
        this.msgId = ids;
    }

    public UserInfo getUserMModel() {
        return userMModel;
    }

    public void setUserMModel(UserInfo userMModel) {
        this.userMModel = userMModel;
    }
}
