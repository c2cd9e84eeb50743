/*
 * WeChat's answer to a payment, adding prepay id, return key and extra data.
 */
package tech.fenmeria.nvwawechat.model;

public class WechatPayModel extends WechatBaseModel {
    public String prepayId;
    public String returnKey;
    public String extData;
}
