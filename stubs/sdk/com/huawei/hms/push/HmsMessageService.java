// Stand-in for Huawei's push SDK, which no registry serves: the base of the app's push service. The real SDK calls
// onNewToken / onMessageReceived from the vendor's push service, which this device doesn't have, so nothing calls them.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
