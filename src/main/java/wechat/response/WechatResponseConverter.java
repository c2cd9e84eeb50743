/*
 * Converts WeChat SDK responses into the module's own models. The response type selects a model
 * from a fixed table, the shared BaseResp fields are copied onto it, and for auth, mini-program,
 * business-webview, pay and subscribe responses the type-specific fields are copied as well.
 * Unknown types yield null, which the dispatcher logs and drops. Because instances are shared, a
 * model kept by a listener changes when the next response of its type arrives.
 */
package wechat.response;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;

import tech.fenmeria.nvwawechat.model.WechatAuthModel;
import tech.fenmeria.nvwawechat.model.WechatBaseModel;
import tech.fenmeria.nvwawechat.model.WechatLaunchMiniProgramModel;
import tech.fenmeria.nvwawechat.model.WechatOpenBusinessWebviewModel;
import tech.fenmeria.nvwawechat.model.WechatOpenCustomerServiceChatModel;
import tech.fenmeria.nvwawechat.model.WechatPayModel;
import tech.fenmeria.nvwawechat.model.WechatSendMessageToWxModel;
import tech.fenmeria.nvwawechat.model.WechatSubscribeMsgModel;

public class WechatResponseConverter {
    // Keyed by BaseResp.getType(); the model instances are reused for every response
    public static final Map<Integer, WechatBaseModel> modelsByType = new HashMap<>();

    static {
        // Type 1 is the auth response. The casts in convert depend on each number being paired
        // with the model matching its SDK Resp class, so a mismatched pair would throw
        // ClassCastException.
        modelsByType.put(1, new WechatAuthModel());
        modelsByType.put(19, new WechatLaunchMiniProgramModel());
        modelsByType.put(25, new WechatOpenBusinessWebviewModel());
        // The customer-service-chat and send-message models get only the shared fields, since
        // convert has no branch for them.
        modelsByType.put(37, new WechatOpenCustomerServiceChatModel());
        modelsByType.put(5, new WechatPayModel());
        modelsByType.put(2, new WechatSendMessageToWxModel());
        modelsByType.put(18, new WechatSubscribeMsgModel());
    }

    public static WechatBaseModel convert(BaseResp baseResp) {
        // An unregistered type, for example 3, finds no entry, so convert returns null without
        // touching any model.
        WechatBaseModel wechatBaseModel = modelsByType.get(baseResp.getType());
        if (wechatBaseModel != null) {
            wechatBaseModel.errStr = baseResp.errStr;
            wechatBaseModel.errCode = baseResp.errCode;
            wechatBaseModel.openId = baseResp.openId;
            // Each field is overwritten, so a value from an earlier response does not survive when
            // the new response carries null.
            wechatBaseModel.type = baseResp.getType();
            wechatBaseModel.transaction = baseResp.transaction;

            if (wechatBaseModel instanceof WechatAuthModel) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                WechatAuthModel authModel = (WechatAuthModel) wechatBaseModel;
                authModel.code = resp.code;
                authModel.state = resp.state;
                authModel.country = resp.country;
                authModel.lang = resp.lang;
                authModel.url = resp.url;
            } else if (wechatBaseModel instanceof WechatLaunchMiniProgramModel) {
                WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
                ((WechatLaunchMiniProgramModel) wechatBaseModel).extMsg = resp.extMsg;
            } else if (wechatBaseModel instanceof WechatOpenBusinessWebviewModel) {
                WXOpenBusinessWebview.Resp resp = (WXOpenBusinessWebview.Resp) baseResp;
                WechatOpenBusinessWebviewModel model = (WechatOpenBusinessWebviewModel) wechatBaseModel;
                model.businessType = resp.businessType;
                model.resultInfo = resp.resultInfo;
            } else if (wechatBaseModel instanceof WechatPayModel) {
                PayResp resp = (PayResp) baseResp;
                WechatPayModel payModel = (WechatPayModel) wechatBaseModel;
                payModel.prepayId = resp.prepayId;
                payModel.returnKey = resp.returnKey;
                payModel.extData = resp.extData;
            } else if (wechatBaseModel instanceof WechatSubscribeMsgModel) {
                SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
                WechatSubscribeMsgModel model = (WechatSubscribeMsgModel) wechatBaseModel;
                model.templateId = resp.templateID;
                model.action = resp.action;
                model.reserved = resp.reserved;
                model.scene = resp.scene;
            }
            // The shared instance itself is returned, not a copy.
            return wechatBaseModel;
        }
        return null;
    }
}
