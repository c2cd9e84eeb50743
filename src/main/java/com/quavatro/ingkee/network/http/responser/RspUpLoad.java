/*
 * Upload response parser that returns a caller-set ReqUploadParam as its result. parseData only
 * logs the text and JSON and succeeds for non-null text.
 */
package com.quavatro.ingkee.network.http.responser;

import android.util.Log;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class RspUpLoad extends BaseInkeResponser {

    public ReqUploadParam uploadParam;

    public void setUploadParam(ReqUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    @Override
    public ReqUploadParam getResult() {
        return this.uploadParam;
    }

    public ReqUploadParam getUploadParam() {
        return uploadParam;
    }

    /**
     * Returns false whatever the body holds, so errorCode and errorMessage are not set from the
     * JSON by this override.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean parseData(String result, JSONObject jsonObject) {
        Log.d("IKNetwork","result: "+result+" jsonObject: "+jsonObject);
        return result!=null;
    }
}
