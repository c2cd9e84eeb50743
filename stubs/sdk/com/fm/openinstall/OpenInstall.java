// Stand-in for the OpenInstall SDK (install attribution: the parameters a shared link carried into the app's
// install; not served by any registry). This install came from no link, so every query answers with empty
// install data, at once on the main thread.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {
    private OpenInstall() {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }
}
