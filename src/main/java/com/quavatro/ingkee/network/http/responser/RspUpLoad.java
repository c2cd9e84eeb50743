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

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean parseData(String result, JSONObject jsonObject) {
        Log.d("IKNetwork","result: "+result+" jsonObject: "+jsonObject);
        return result!=null;
    }

    // The call forms of the upload task (app.upload.UploadManager): a = the param / the error code, b = the answer's
    // text / success, c = the error message, g = the answer's text.
    public void a(ReqUploadParam param) {
        setUploadParam(param);
    }

    public void a(int code) {
        setErrorCode(code);
    }

    public void b(String text) {
        parseText(text);
    }

    public void b(boolean ok) {
        setSuccess(ok);
    }

    public void c(String message) {
        setErrorMessage(message);
    }

    public String g() {
        return getResponseText();
    }
}
