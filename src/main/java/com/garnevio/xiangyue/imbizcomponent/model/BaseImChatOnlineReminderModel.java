package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A notice row that the peer has come online.
 */
public class BaseImChatOnlineReminderModel extends BaseMessageModel {
    public String systemContent;

    public BaseImChatOnlineReminderModel(long ids) {
        super(ids);
    }
}
