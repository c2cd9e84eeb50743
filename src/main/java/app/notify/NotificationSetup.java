/*
 * Hands a ChannelCreator built from the given ConfigBuilder to LuBanComm's init, which registers
 * the notification channels.
 */
package app.notify;

import android.app.Application;
import android.content.Context;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import app.push.comm.ConfigBuilder;
import app.push.comm.LuBanComm;

/**
 * 通知栏注册逻辑
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NotificationSetup {

    /**
     * 推送消息日志标签
     */
    public static final String logTag = "LubanComm";


    /**
     * 注册通知渠道
     *
     * @param application     全局对象
     * @param configProvider  通知渠道构建
     */
    public static void registerChannels(@NonNull Context application, @NonNull ConfigBuilder configProvider) {
        // The context is cast to Application, so callers must pass the application object; any
        // other Context type throws ClassCastException here.
        LuBanComm.getInstance().init((Application) application, new ChannelCreator(configProvider));
    }
}
