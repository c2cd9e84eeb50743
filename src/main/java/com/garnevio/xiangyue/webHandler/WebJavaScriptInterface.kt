/*
 * Exposes three methods to JavaScript running in a WebView. wxPay and aliPay parse a JSON order
 * string with Gson and start a WeChat or Alipay payment through PayManager, with callbacks that
 * hold this interface. closePage presses back on the top activity. Each method first offers its
 * call to PatchProxy.
 */
package com.garnevio.xiangyue.webHandler

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.smtt.sdk.WebView
import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import app.pay.order.callback.PayManager
import app.activity.stack.ActivityStackManager
import web.pay.AliPayCallback
import web.pay.WxPayCallback

@Keep
class WebJavaScriptInterface(val webView: WebView) {
    @JavascriptInterface
    fun wxPay(st: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(st), this, changeQuickRedirect, false, 11355, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // Malformed JSON makes Gson throw, so no payment is started, and the parsed fields are not
        // checked before use.
        val gson = Gson()
        val wxOrderModel = gson.fromJson(st, WechatOrderModel::class.java)
        PayManager.getInstance().payByWechat(wxOrderModel, WxPayCallback(this))
    }

    @JavascriptInterface
    fun aliPay(st: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(st), this, changeQuickRedirect, false, 11356, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        val gson = Gson()
        val aliOrder = gson.fromJson(st, AlipayOrderModel::class.java)
        // Alipay needs an activity; when none is on top, the order is parsed but dropped and no
        // callback is created.
        val topActivity = ActivityStackManager.getInstance().getTopActivity()
        if (topActivity != null) {
            PayManager.getInstance().payByAlipay(topActivity, aliOrder, AliPayCallback(this))
        }
    }

    @JavascriptInterface
    fun closePage() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11357, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // JavascriptInterface methods run off the main thread, so onBackPressed is posted to the
        // UI thread of the activity that was on top when the call arrived.
        val topActivity = ActivityStackManager.getInstance().getTopActivity()
        topActivity?.runOnUiThread(Runnable{
            topActivity.onBackPressed()
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
