package wechat.callback;

import tech.fenmeria.nvwawechat.model.WechatBaseModel;

/** WeChat's answers other than sign-in (mini programs, pay, messages). */
public interface WechatResponseListener {
    void onResponse(WechatBaseModel response);
}
