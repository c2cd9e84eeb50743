/*
 * Shares web pages and bitmaps to WeChat through the OpenSDK and reports each web page share as a
 * ShareEvent. shareWebpage and shareImage each build a SendMessageToWX.Req and hand it to
 * sendRequest. sendRequest first calls ensureWeChatInstalled, which recreates and registers the
 * API object, then shows a toast and blocks the send when WeChat is missing. The api field is
 * shared state that is rewritten on every send.
 */
package app.share

import android.content.pm.PackageManager
import android.graphics.Bitmap
import app.core.getAppContext
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.ShareEvent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatShareHelper {
    /**
     * Assigned by initApi on every install check. It keeps its previous value when creation
     * throws, so it is null only if no creation has succeeded.
     */
    private var api: IWXAPI? = null

    /**
     * 微信初始化，创建api
     */
    private fun initApi() {
        try {
            api = WXAPIFactory.createWXAPI(getAppContext(), "WECHAT_APP_ID_PLACEHOLDER", true)
            api?.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     *  分享一个网页
     *  @param shareType 分享类型：1-分享到对话，2-分享到朋友圈
     *  @param webpageUrl 网页链接
     *  @param title      标题
     *  @param description  描述
     *  @param thumbData  缩略图
     */
    /** The web page's name for [shareWebpage]. */
    fun openWebPage(shareType: Int, webpageUrl: String, title: String, description: String, userOpenId: String, thumbData: ByteArray?) =
        shareWebpage(shareType, webpageUrl, title, description, userOpenId, thumbData)

    fun shareWebpage(
        shareType: Int,
        webpageUrl: String,
        title: String,
        description: String,
        userOpenId: String,
        thumbData: ByteArray?
    ) {
        // Type 1 targets a chat and carries userOpenId. Type 2 targets Moments and leaves
        // userOpenId unset. Any other value only shows a toast and sends nothing.
        when (shareType) {
            1 -> {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = webpageUrl
                val msg = WXMediaMessage(webpage)
                msg.title = title
                msg.description = description
                msg.thumbData = thumbData
                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession // 分享到聊天界面
                req.userOpenId = userOpenId
                req.transaction = "webpage" // transaction字段用于唯一标识一个请求
                // The share is reported before sendRequest checks for WeChat, so the event is
                // posted even when the send is then blocked.
                reportShare(shareType, webpageUrl)
                sendRequest(req)
            }
            2 -> {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = webpageUrl
                val msg = WXMediaMessage(webpage)
                msg.title = title
                msg.description = description
                msg.thumbData = thumbData
                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneTimeline // 分享到朋友圈
                req.transaction = "webpage" // transaction字段用于唯一标识一个请求
                reportShare(shareType, webpageUrl)
                sendRequest(req)
            }
            else -> ToastUtils.show("\u6682\u4e0d\u652f\u6301\u8be5\u7c7b\u578b\u7684\u5206\u4eab")
        }
    }

    /**
     * The event's type holds the numeric share type as a string, so 2 becomes "2", next to the
     * shared URL.
     */
    private fun reportShare(shareType: Int, webpageUrl: String) {
        val event = ShareEvent()
        event.type = shareType.toString()
        event.url = webpageUrl
        EventPoster.post(event)
    }

    /**
     *  分享图片
     *  @param userOpenId 用户在开放平台的OpenID
     *  @param bmp        图片
     */

    fun shareImage(userOpenId: String, bmp: Bitmap) {
        // Image shares always target a chat and post no ShareEvent.
        val imgObj = WXImageObject(bmp)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val req = SendMessageToWX.Req()
        req.message = msg
        req.userOpenId = userOpenId
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.transaction = "img" // transaction字段用于唯一标识一个请求
        sendRequest(req)
    }

    private fun sendRequest(req: SendMessageToWX.Req) {
        // A true result means WeChat is unavailable; the request is dropped after the toast.
        if (ensureWeChatInstalled()) {
            return
        }

        try {
            // Exceptions from sendReq are printed and not rethrown, so callers get no failure
            // signal.
            api?.sendReq(req)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * 确保微信已经正确安装了
     *
     * @return 是否没有安装，true表示未安装、false表示已安装
     */
    fun ensureWeChatInstalled(): Boolean {
        // Because initApi runs on every call, each check creates and registers a fresh API object
        // before testing it.
        initApi()
        if (api == null) {
            ToastUtils.show("\u5f53\u524d\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1")
            return true
        } else if (!api!!.isWXAppInstalled) {
            ToastUtils.show("\u5f53\u524d\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1")
            return true
        }
        return false
    }
}
