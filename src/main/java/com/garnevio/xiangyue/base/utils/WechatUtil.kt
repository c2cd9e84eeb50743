package com.garnevio.xiangyue.base.utils

import wechat.auth.WechatManager

/**
 * Whether WeChat sign-in can be offered: the WeChat app is on the device (the SDK has been
 * registered at start).
 */
object WechatUtil {
    @JvmStatic
    fun isWXAppInstalledAndSupported(): Boolean = WechatManager.getInstance().isWechatAppInstalled()
}
