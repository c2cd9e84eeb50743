package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A server system message row: its text, title, link and pictures.
 */
public class BaseImChatServerSystemModel extends BaseMessageModel {
    public String systemContent;
    public String title;
    public String contentUrl;
    public String imageUrl;
    public String nickName;
    public String peerFirstPhoto;
    public String peerLogo;

    public BaseImChatServerSystemModel(long ids) {
        super(ids);
    }
}
