package tech.fenmeria.nvwawechat.model;

/** An answer from the WeChat app, as the SDK's BaseResp carries it. */
public class WechatBaseModel {
    public int errCode;
    public String errStr;
    public String openId;
    public int type;
    public String transaction;
}
