/*
 * Base response parser. parseJson reads the error code and message, and counts as success only
 * when the code is 0. parseText keeps the raw text, converts it to JSON, and for successful,
 * non-empty responses hands it to the subclass's parseData. When parseData fails, it logs the
 * request's configured url or urlKey.
 */
package com.quavatro.ingkee.network.http.responser;

import android.text.TextUtils;
import android.util.Log;

import net.rentarex.Request;

import net.base.http.core.response.parser.ResponseParser;

import org.json.JSONObject;

public abstract class BaseInkeResponser extends ResponseParser{
    public static final String TAG = "BaseInkeResponser";

    public final String errorCodeKey = "dm_error";
    public final String errorMsgKey = "error_msg";
    public final String expireTimeKey="expire_time";

    public final int defaultErrorCode = 0;
    public final String defaultMessage = "";

    /**
     * Volatile, so text stored by parseText is visible to reader threads.
     */
    public volatile String responseText;

    public String getResponseText(){
        return responseText;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            errorCode = jsonObject.optInt(errorCodeKey, defaultErrorCode);
            errorMessage = jsonObject.optString(errorMsgKey, defaultMessage);
            // For example, {"dm_error":0} gives true and {"dm_error":401} gives false; a missing
            // key falls back to defaultErrorCode 0, which also gives true.
            return errorCode == 0;
        }
        return false;
    }

    @Override
    public abstract boolean parseData(String text,JSONObject jsonObj);

    @Override
    public void parseText(String text) {
        responseText = text;
        try {
            JSONObject json = toJson(text);
            //parse data
            boolean dataResult = true;
            // dataResult starts true, so failed or empty responses skip parseData and log no parse
            // error.
            if(isSuccess() && !TextUtils.isEmpty(text)) {
                dataResult = parseData(text, json);
            }
            if(!dataResult) {
                Request.RequestConfig anno = request.getClass().getAnnotation(Request.RequestConfig.class);
                // The annotation's url is used when non-empty; otherwise urlKey is used.
                String url = anno.url().isEmpty()?anno.urlKey():anno.url();
                Log.e("IKNetwork","Gson parse error url or urlKey:"+url+"-- is request success?"+isSuccess());
            }
        }catch (Exception e){
            Log.e(BaseInkeResponser.TAG,"parser:error: "+e.getMessage());
        }
    }
}
