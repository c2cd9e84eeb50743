// Stand-in for China UMS's unified pay SDK (a billing service, not rebuilt). The real plugin hands the request to the
// payment app of its channel; no such app is here, so a request is taken and nothing is paid: the order stays
// unpaid on the server.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /** Takes the request; with no payment app to start, no payment follows. */
    public void sendPayRequest(UnifyPayRequest request) {
    }
}
