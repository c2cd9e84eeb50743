/*
 * WeChat's answer to sending a message, with only the base fields.
 */
package tech.fenmeria.nvwawechat.model;

public class WechatSendMessageToWxModel extends WechatBaseModel {
}
