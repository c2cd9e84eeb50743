package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A notice row about a strike (a penalty) on the peer or the user.
 */
public class BaseImChatStrikeModel extends BaseMessageModel {
    public String systemContent;

    public BaseImChatStrikeModel(long ids) {
        super(ids);
    }
}
