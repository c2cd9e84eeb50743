/*
 * WeChat's answer to a subscribe-message request: template, action, reserved text and scene.
 */
package tech.fenmeria.nvwawechat.model;

public class WechatSubscribeMsgModel extends WechatBaseModel {
    public String templateId;
    public String action;
    public String reserved;
    public int scene;
}
