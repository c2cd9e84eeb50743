/*
 * Handles page-load events for WebViewFragment's web view. Resource and HTTP errors are logged
 * after default handling, and SSL errors cancel the load. Links in the custom scheme are routed
 * in-app through UriRouter instead of being loaded. When a page finishes, the wait dialog is
 * dismissed and the fragment is marked initialized. The class reads and writes the fragment's
 * webView, waitUploadDialog and isInit fields, so it depends on that fragment instance staying
 * alive while the web view is in use.
 */
package app.web

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import app.route.UriRouter
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.log.Logger

/**
 * web浏览器加载拦截器
 */
class WebViewClientHandler(private val webViewFragment: WebViewFragment) : WebViewClient() {


    /**
     * This overload applies from API level M onward. The errorCode overload below receives the
     * same failures through the older callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        Logger.debug("QWebView","onReceivedError  WebResourceError = $error")
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Logger.debug("QWebView","onReceivedError  failingUrl = $failingUrl")
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(webWebView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        super.onReceivedHttpError(webWebView, webResourceRequest, webResourceResponse)
        // Safe calls are used because the response may be null; in that case both values log as
        // null.
        Logger.debug("QWebView","onReceivedHttpError  errorResponse = ${webResourceResponse?.statusCode} phrase = ${webResourceResponse?.reasonPhrase}")
    }

    override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        super.onReceivedSslError(view, sslErrorHandler, sslError)
        // Cancelling makes the web view abort this load instead of proceeding past the certificate
        // error.
        sslErrorHandler?.cancel()
    }

    override fun shouldOverrideUrlLoading(webWebView: WebView?, url: String): Boolean {
        Logger.debug("QWebView","shouldOverrideUrlLoading = ${true}  url : $url")
        // Both conditions must hold: the scheme must match, and webView must not have been cleared
        // by the fragment's onDestroy. If the activity is null, nothing is routed, but true is
        // still returned, so the link is not loaded.
        return if (url.startsWith("xiangyue://") && webViewFragment.webView != null) {
            webViewFragment.activity?.let {
                UriRouter.route(it,Uri.parse(url))
            }
            true
        } else {
            // Any other URL, or a scheme link after teardown, gets the default decision.
            super.shouldOverrideUrlLoading(webWebView, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after every finished page, not only the first. Dismissing the dialog again does
        // nothing visible once it is already closed.
        webViewFragment.waitUploadDialog?.dismiss()
        webViewFragment.isInit = true
        Logger.debug("QWebView","onPageFinished title :${view?.title}")
        Logger.debug("QWebView","onPageFinished:url=${webViewFragment.getAtomUrl(url?:"")}")
    }
}
