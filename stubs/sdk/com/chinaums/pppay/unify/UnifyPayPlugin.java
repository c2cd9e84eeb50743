// Stand-in for China UMS's unified pay SDK (a billing service, not rebuilt). The real plugin hands the request to the
// payment app of its channel, which comes back to the app with its return link (backfromalipay) and a result; no such
// app is here, so nothing is paid: the request comes back as the payment app's return would when the user leaves it
// unpaid (errCode 1000, cancelled), and the order stays unpaid on the server.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.route.UriRouter;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    /** The app that asked last, which the payment app returns to. */
    private Context context;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Takes the request; the payment app returns to the app's router with its link, unpaid. */
    public void sendPayRequest(UnifyPayRequest request) {
        Uri back = Uri.parse("backfromalipay?errCode=1000&errStr=" + Uri.encode("用户取消"));
        Context app = context;
        new Handler(Looper.getMainLooper()).post(() -> UriRouter.INSTANCE.route(app, back));
    }
}
