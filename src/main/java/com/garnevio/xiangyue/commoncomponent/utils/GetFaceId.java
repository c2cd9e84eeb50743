package com.garnevio.xiangyue.commoncomponent.utils;

import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

/**
 * Asks the face verification service for the faceId of one order (AuthFaceDialog): the order's signed parameters go
 * as a JSON body, the answer's code "0" carries the faceId in its result.
 */
public class GetFaceId {

    public static class GetFaceIdParam {
        public String webankAppId;
        public String orderNo;
        public String name;
        public String idNo;
        public String userId;
        public String sourcePhotoStr;
        public String sourcePhotoType;
        public String version;
        public String sign;
        public String nonce;
    }

    public static class GetFaceIdResponse {
        public String code;
        public String msg;
        public String bizSeqNo;
        public Result result;
    }

    public static class Result {
        public String bizSeqNo;
        public String orderNo;
        public String faceId;
    }

    public static void requestFaceId(WeOkHttp client, String url, GetFaceIdParam param, WeReq.WeCallback<GetFaceIdResponse> callback) {
        client.post(url).bodyJson(param).execute(GetFaceIdResponse.class, callback);
    }
}
