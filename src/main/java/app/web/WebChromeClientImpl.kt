/*
 * Chrome client for the fragment's web view. Both file-chooser forms (the Uri-array callback and
 * the single-Uri callback) go to the fragment's webOpenPhotosManager. Usable page titles are
 * copied into the title bar. When the page closes its window, the host activity is finished.
 */
package app.web

import android.net.Uri
import android.widget.TextView
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.web.R
import app.activity.stack.ActivityStackManager
import app.log.Logger2

class WebChromeClientImpl(private val fragment: WebViewFragment2) : WebChromeClient() {

    fun launchFilePicker(callback: ValueCallback<Uri>, acceptType: String) {
        fragment.webOpenPhotosManager.openFileChooserImpl(fragment, callback)
    }

    override fun onCloseWindow(webView: WebView?) {
        val activity = fragment.activity ?: return
        // Only a BaseActivity is taken off the ActivityStackManager stack before finish; any other
        // activity is simply finished.
        if (activity is BaseActivity) {
            ActivityStackManager.getInstance().removeActivity(activity)
        }
        activity.finish()
    }

    override fun onReceivedTitle(webView: WebView?, s: String?) {
        super.onReceivedTitle(webView, s)
        // Null or blank titles, and titles starting with a lowercase h (such as a bare http
        // address), are skipped, so the previous title stays shown.
        if (s == null || s.isBlank()) return
        if (s.startsWith("h")) return
        val titleTv = fragment.view?.findViewById<TextView>(R.id.include_tv_title)
        if (titleTv != null) {
            titleTv.text = s
        }
        Logger2.e("QWebView", "onReceivedTitle title :" + webView?.title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Returning true tells the web view that the chooser is handled here, so the callback is
        // answered through webOpenPhotosManager and not by the default picker.
        fragment.webOpenPhotosManager.openFileChooseImplForAndroidFragment(fragment, callback)
        return true
    }

    /**
     * This single-Uri path shares its handler with launchFilePicker and launchPhotoPicker.
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        fragment.webOpenPhotosManager.openFileChooserImpl(fragment, uploadMsg)
    }

    fun launchPhotoPicker(callback: ValueCallback<Uri>) {
        fragment.webOpenPhotosManager.openFileChooserImpl(fragment, callback)
    }
}
