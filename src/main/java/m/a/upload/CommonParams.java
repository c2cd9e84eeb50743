/*
 * Process-wide singleton that holds a mutable header map. getHeaders returns a new HashMap copied
 * from the common params in AtomManager's device info. UploadManager appends that copy as query
 * parameters to the token request URL.
 */
package m.a.upload;

import java.util.HashMap;

import app.atom.AtomManager;

public class CommonParams {

    public static final CommonParams INSTANCE = new CommonParams();

    public HashMap<String, String> headers = new HashMap<>();

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    @Deprecated
    public void putUid(String uid) {
        headers.put("uid", uid);
    }

    @Deprecated
    public void putHeaders(HashMap<String, String> headers) {
        this.headers.putAll(headers);
    }

    /**
     * Returns a copy, so changes the caller makes to the returned map do not touch AtomManager's
     * map.
     */
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>(AtomManager.getInstance().getDeviceInfo().getCommonParams());
    }

}
