package com.garnevio.xiangyue.commoncomponent.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.share.WeChatShareHelper

/** Opens WeChat, where the user pastes the link that was copied. */
object WeChatOpenHelper {

    /** Does nothing but tell the user when WeChat is not installed (WeChatShareHelper's check). */
    @JvmStatic
    fun startApp(activity: Activity) {
        if (WeChatShareHelper.ensureWeChatInstalled()) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")))
    }
}
