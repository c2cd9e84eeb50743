/*
 * WeChat's base answer plus a business web view's type and result text.
 */
package tech.fenmeria.nvwawechat.model;

public class WechatOpenBusinessWebviewModel extends WechatBaseModel {
    public int businessType;
    public String resultInfo;
}
