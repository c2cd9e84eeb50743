/*
 * Timer job that repeatedly asks the szlm SDK for a smid until one is saved in the manager's
 * preferences, then cancels the timer. Each run without a stored smid counts one attempt; the
 * first MAX_RETRIES attempts query unconditionally, and later ones are skipped while offline,
 * behind an HTTP or HTTPS system proxy, or on a VPN. Results arrive asynchronously through
 * SmidListener.
 */
package app.atom;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import app.device.util.NetworkUtils;
import app.log.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class SmidQueryTask extends TimerTask {
    public static final int MAX_RETRIES = 2;
    public int retryCount = 0;
    public final Context context;
    public final String appId;
    public final AtomManager manager;
    public final Timer timer;
    public SmidQueryTask(AtomManager manager, Context context, String appId, Timer timer) {
        this.manager = manager;
        this.context = context;
        this.appId = appId;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Clamps a negative count set from outside back to zero before incrementing.
        retryCount = Math.max(retryCount, 0);
        String smid = AtomManager.getPrefs(manager).getString("smid", "");
        if (!TextUtils.isEmpty(smid)) {
            this.timer.cancel();
        } else {
            this.retryCount++;
            // With MAX_RETRIES at 2, runs one and two query directly; from run three on, the
            // network checks apply.
            if (this.retryCount > MAX_RETRIES) {
                // After the first retries, skip this attempt while offline, behind a proxy or on a VPN
                if (NetworkUtils.isNetworkConnected(this.context)) {
                    boolean isHttpProxy = NetworkUtils.isHttpProxy();
                    boolean isHttpsProxy = NetworkUtils.isHttpsProxy();
                    if (isHttpProxy || isHttpsProxy) {
                        Logger2.i("AtomManager", "检测到有系统代理, 本次暂不尝试获取smid");
                        return;
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        if (NetworkUtils.isVpnConnected(this.context)) {
                            Logger2.i("AtomManager", "检测到正在使用VPN, 本次暂不尝试获取smid");
                            return;
                        }
                    }
                } else {
                    Logger2.i("AtomManager", "检测到没有连接网络, 本次暂不尝试获取smid");
                    return;
                }
            }
            Logger2.e("AtomManager", "try to query smid from szlm sdk ...");
            Main.getQueryID(this.context, this.appId, "", 1, new SmidListener(this));
        }
    }
}
