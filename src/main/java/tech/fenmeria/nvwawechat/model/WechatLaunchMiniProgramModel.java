/*
 * WeChat's answer when a mini program launches, adding the extra message it hands back.
 */
package tech.fenmeria.nvwawechat.model;

public class WechatLaunchMiniProgramModel extends WechatBaseModel {
    public String extMsg;
}
