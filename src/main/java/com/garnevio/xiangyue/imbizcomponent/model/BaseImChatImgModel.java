package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A picture message row: the picture and its size.
 */
public class BaseImChatImgModel extends BaseMessageModel {
    public String img;
    public int width;
    public int height;

    public BaseImChatImgModel(long ids) {
        super(ids);
    }
}
