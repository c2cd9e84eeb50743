package app.web

import android.annotation.TargetApi
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.web.R
import app.activity.stack.ActivityStackManager
import app.device.AppInfoUtils
import app.device.PrefKeys
import app.device.PrefStore
import app.device.ToastUtils
import app.jump.service.ServiceConfig.H5Urls
import app.route.UriRouter
import app.rx.view.RxViews
import app.atom.AtomManager
import app.log.Logger2

class WebViewClientImpl(private val fragment: WebViewFragment2) : WebViewClient() {
    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)

        fragment.waitUploadDialog?.dismiss()
        // This client never sets isPageFinished back to false.
        fragment.isPageFinished = true

        // Uses the same rule as onReceivedTitle: a title starting with a lowercase h is not shown.
        webView?.title?.let { title ->
            if (!title.startsWith("h")) {
                val titleTv = fragment.view?.findViewById<TextView>(R.id.include_tv_title)
                titleTv?.text = webView.title
            }
        }
        Logger2.e("QWebView", "onPageFinished title :" + webView?.title)
        Logger2.e("QWebView", "onPageFinished:url=" + fragment.getAtomUrl(url ?: ""))

        // The share bar is shown, and getShareParams called, only after the privacy flag has been
        // stored as true, and only for either invite URL or a URL accepted by isShare. Both
        // matching branches do the same thing, and every other page hides the bar.
        if (PrefStore.common.getBoolean(PrefKeys.hasCheckPrivacy, false)
            && (fragment.getAtomUrl(url ?: "") == H5Urls.userInviteInfoUrl || fragment.isShare(Uri.parse(url)))
        ) {
            fragment.view?.findViewById<RelativeLayout>(R.id.bottom_share)?.visibility = View.VISIBLE
            fragment.getShareParams()
        } else if (PrefStore.common.getBoolean(PrefKeys.hasCheckPrivacy, false)
            && (fragment.getAtomUrl(
                url ?: ""
            ) == H5Urls.userInviteInfoYuanyuanUrl || fragment.isShare(Uri.parse(url)))
        ) {
            fragment.view?.findViewById<RelativeLayout>(R.id.bottom_share)?.visibility = View.VISIBLE
            fragment.getShareParams()
        } else {
            fragment.view?.findViewById<RelativeLayout>(R.id.bottom_share)?.visibility = View.GONE
        }

        // The close button gets a new click subscription each time a page finishes in this mode.
        if (fragment.displayMode == 1) {
            fragment.view?.findViewById<ImageView>(R.id.iv_close)?.apply {
                visibility = View.VISIBLE
                RxViews.clicks(this).subscribe { finishOnClick(fragment, it) }
            }

            fragment.view?.findViewById<View>(R.id.iv_bg)?.visibility = View.VISIBLE
            fragment.activity?.window?.statusBarColor = Color.parseColor("#b3000000")
        }
    }

    /**
     * This legacy callback backs out for any error in display mode 1, with no main-frame check.
     */
    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
        Logger2.e("QWebView", "onReceivedError  failingUrl = $failingUrl")

        if (fragment.displayMode == 1) {
            fragment.activity?.onBackPressed()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        Logger2.e("QWebView", "onReceivedHttpError  errorResponse = ${errorResponse?.statusCode} phrase = ${errorResponse?.reasonPhrase}")

        // Only errors on the main document back out; sub-resource failures are only logged.
        if (fragment.displayMode == 1 && request?.isForMainFrame == true) {
            fragment.activity?.onBackPressed()
        }
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError)
        // Cancelling the handler stops the load on any certificate error.
        sslErrorHandler?.cancel()
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String): Boolean {
        var finalUrl = url
        // This is a substring test anywhere in the URL. For example, x?isNeedAtom=1 becomes
        // x?isNeedAtom=1& followed by atomParams.
        if (url.contains("isNeedAtom")) {
            finalUrl = "$url&" + AtomManager.getInstance().deviceInfo.atomParams
        }
        val shouldOverrideUrl2 = true

        Logger2.e("QWebView", "shouldOverrideUrl2 = $shouldOverrideUrl2  url : $finalUrl")

        // App scheme: share commands are handled here, anything else goes to the router
        if (finalUrl.startsWith("xiangyue://") && fragment.webView != null) {
            val activity = fragment.activity ?: return shouldOverrideUrl2
            // The checks run in order and the first match wins: share (fetch params, then share),
            // show bar, share link, hide bar, then the router.
            if (fragment.isShare(Uri.parse(finalUrl))) {
                fragment.getShareParams()
                fragment.share()
            } else if (fragment.isShowShare(Uri.parse(finalUrl))) {
                fragment.showShare()
            } else if (fragment.isShareLink(Uri.parse(finalUrl))) {
                fragment.shareLink()
            } else if (fragment.isHideShare(Uri.parse(finalUrl))) {
                fragment.hideShare()
            } else {
                UriRouter.route(activity, Uri.parse(finalUrl))
            }
            return shouldOverrideUrl2
        }

        // Alipay and WeChat links are always consumed: they are opened through jumpUrl when the
        // app is installed, and otherwise a toast is shown.
        if (finalUrl.startsWith("alipays://")) {
            if (AppInfoUtils.isAlipayInstalled(fragment.activity)) {
                fragment.jumpUrl(finalUrl)
            } else {
                ToastUtils.show("未安装支付宝")
            }
            return true
        }

        if (finalUrl.startsWith("weixin://")) {
            if (AppInfoUtils.isWeChatInstalled(fragment.activity)) {
                fragment.jumpUrl(finalUrl)
            } else {
                ToastUtils.show("未安装微信")
            }
            return true
        }

        // A rewritten atom URL is loaded directly and the original navigation is cancelled, so the
        // page receives the appended params.
        if (finalUrl != url && webView != null) {
            webView.loadUrl(finalUrl)
            return true
        }

        // At this point finalUrl equals url unless webView is null.
        return super.shouldOverrideUrlLoading(webView, finalUrl)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError)
        Logger2.e("QWebView", "onReceivedError  WebResourceError = $webResourceError")

        // Only main-frame failures back out here.
        if (fragment.displayMode == 1 && webResourceRequest.isForMainFrame) {
            fragment.activity?.onBackPressed()
        }
    }

    companion object {
        /**
         * Runs the same close steps as onCloseWindow.
         */
        private fun finishOnClick(fragment: WebViewFragment2, unit: Unit) {
            val activity = fragment.activity ?: return
            if (activity is BaseActivity) {
                ActivityStackManager.getInstance().removeActivity(activity)
            }
            activity.finish()
        }
    }
}
