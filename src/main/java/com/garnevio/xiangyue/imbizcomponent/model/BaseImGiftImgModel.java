package com.garnevio.xiangyue.imbizcomponent.model;

/**
 * A gift picture row (im.chat.gift's GiftImgModel and GiftImgAltModel).
 */
public class BaseImGiftImgModel extends BaseMessageModel {
    public BaseImGiftImgModel(long ids) {
        super(ids);
    }
}
