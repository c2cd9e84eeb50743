/*
 * Hosts a full-screen web view built in code and loads the URL from the fragment arguments with
 * device atom parameters appended. It also exposes itself to page scripts as "YYSGAPI". On attach
 * it reads the URL and shows a wait dialog. initViews then creates the photos manager and the web
 * view, and wires in WebViewClientHandler and WebChromeHandler, which read and write this
 * fragment's internal fields. onDestroy tears down the web view and the dialog. Back navigation
 * first steps through web history and only then finishes the activity.
 */
package app.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base.BaseFragment
import app.activity.stack.ActivityStackManager
import app.common.dialog.WaitUploadDialog
import web.utils.WebOpenPhotosManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.web.R
import app.atom.AtomManager
import app.log.Logger

class WebViewFragment : BaseFragment() {

    /**
     * Must be assigned before initView attaches the handlers, and before onActivityResult runs.
     * Reading it earlier throws.
     */
    internal lateinit var webOpenPhotosManager : WebOpenPhotosManager
    /**
     * Null before initViews and after onDestroy. WebViewClientHandler checks for null before
     * routing scheme links.
     */
    internal var webView: WebView? = null
    private var url = ""
    internal var waitUploadDialog: WaitUploadDialog? = null
    /**
     * Set to true by WebViewClientHandler after each page finishes loading.
     */
    internal var isInit = false

    companion object {
        const val URL_KEY = "URL"

        @JvmStatic
        fun newInstance(url: String): Bundle {
            val bundle = Bundle()
            bundle.putString(URL_KEY, url)
            return bundle
        }
    }

    private fun initView() {
        webView = WebView(context)
        webView?.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // The layout must contain cons_main, and the view must already exist. Otherwise the !!
        // throws.
        view?.findViewById<ConstraintLayout>(R.id.cons_main)!!.addView(webView)
        val webChromeHandler = WebChromeHandler(this)
        val webViewClientHandler = WebViewClientHandler(this)
        // Page scripts can call YYSGAPI.closePage(). Only methods annotated with
        // @JavascriptInterface are meant to be reachable.
        webView?.addJavascriptInterface(this, "YYSGAPI")
        webView?.webViewClient = webViewClientHandler
        webView?.webChromeClient = webChromeHandler
        val webSettings = webView?.settings
        webSettings?.setGeolocationEnabled(false)
        webSettings?.domStorageEnabled = true
        webSettings?.javaScriptEnabled = true
        // Every load goes to the network instead of using the cache.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // compatibility mode: insecure passive content such as images may load, active content is blocked
            webSettings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Reads the arguments directly. A missing URL becomes an empty string, so the loaded URL
        // is "?" followed by the atom parameters.
        val url = encodeRealUrl(arguments?.getString(URL_KEY)?:"")
        Logger.debug("QWebView","atom = ${true}  url : $url")
        webView?.loadUrl(url)
    }


    /**
     * 根据原url返回配置了atom参数的url
     * @param url
     * @return
     */
    private fun encodeRealUrl(url: String): String {
        return if(url.contains("?")) {
            "$url&${AtomManager.getInstance().deviceInfo.atomParams}"
        } else {
            "$url?${AtomManager.getInstance().deviceInfo.atomParams}"
        }
    }

    /**
     * 判断是否包含参数部分 如果包含就把原参数切割掉
     * @param url
     *
     * @return atom url
     */
    internal fun getAtomUrl(url: String) : String {
        return if (url.contains("?")) {
            // Splits on every "?" and keeps only the text before the first one.
            val arr = url.split("?")
            arr[0]
        } else {
            url
        }
    }

    /**
     * 根据h5端的提示#关闭页面 跳转会到之前的页面
     */
    @JavascriptInterface
    fun closePage() {
        // JavaScript interface calls arrive on a thread other than the UI thread, so the
        // navigation is posted to the UI thread.
        activity?.runOnUiThread {
            onBackPressed()
        }
    }


    override fun getLayoutId() = R.layout.fragment_child_webview

    override fun initViews() {
        // Created before initView, so the chrome handler can reach the manager as soon as it is
        // attached.
        webOpenPhotosManager = WebOpenPhotosManager()
        initView()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.also { bundle ->
            this.url = bundle.getString(URL_KEY) ?: ""
        }
        activity?.let {
            // The dialog needs the activity. It stays visible until the first page finishes or the
            // fragment is destroyed.
            this.waitUploadDialog = WaitUploadDialog(it)
            this.waitUploadDialog?.setMessage("请稍候...")
            this.waitUploadDialog?.show()
        }

    }

    override fun onDestroy() {
        Logger.info("KK","WebFragment onDestroy")
        webView?.also {
            (it.parent as ViewGroup).removeView(it)
            it.clearAnimation()
            it.clearChildFocus(it)
            it.clearDisappearingChildren()
            it.clearFocus()
            it.clearHistory()
            it.clearMatches()
            it.removeAllViews()
            it.clearSslPreferences()
            it.clearView()
            // The web view is paused and then destroyed last. Setting the field to null makes
            // later handler callbacks skip work that depends on the web view.
            it.onPause()
            it.destroy()
            webView = null
        }
        waitUploadDialog?.let {
            it.dismiss()
            waitUploadDialog = null
        }

        // The base class teardown runs only after the web view and dialog have been released.
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Chooser results go to the manager, which holds the pending value callback.
        webOpenPhotosManager.onActivityResult(requestCode,resultCode,intent)
    }

    fun onBackPressed() {
        val webView = this.webView
        // With web history, this goes back one page. Otherwise the activity is finished, and a
        // BaseActivity is first removed from ActivityStackManager.
        if (webView?.canGoBack() == true) {
            webView.goBack()
        } else {
            activity?.also {
                if (it is BaseActivity) {
                    ActivityStackManager.getInstance().removeActivity(it)
                }
                it.finish()
            }
        }
    }

}
