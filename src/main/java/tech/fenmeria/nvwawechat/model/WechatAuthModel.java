package tech.fenmeria.nvwawechat.model;

/** WeChat's answer to a sign-in request: the code for the app's server and the request's state. */
public class WechatAuthModel extends WechatBaseModel {
    public String code;
    public String state;
    public String country;
    public String lang;
    public String url;
}
