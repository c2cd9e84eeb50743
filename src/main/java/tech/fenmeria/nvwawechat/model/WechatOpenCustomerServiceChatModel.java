/*
 * WeChat's answer to opening a customer-service chat, with only the base fields.
 */
package tech.fenmeria.nvwawechat.model;

public class WechatOpenCustomerServiceChatModel extends WechatBaseModel {
}
