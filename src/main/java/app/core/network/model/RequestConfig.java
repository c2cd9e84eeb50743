/*
 * Plain holder for one request's settings: URL, request and build types, headers, body and extra
 * info, with needParse defaulting to true.
 */
package app.core.network.model;

import java.util.HashMap;
import java.util.Map;

import tech.fenmeria.network.IKNetworkManager;

public class RequestConfig {
    public boolean needParse = true;

    //请求地址
    public String reqUrl;

    public IKNetworkManager.REQ_TYPE reqType;
    public IKNetworkManager.BUILD_TYPE buildType;

    public Map<String, String> headers;

    public HashMap<String, Object> reqBody;

    public HashMap<String, Object> extInfo;
}
